package event

/** An app event posted on the EventBus; RECEIVED tells open screens that a news push arrived. */
class EventMessage(val name: EventName) {
    enum class EventName {
        RECEIVED,
    }
}
