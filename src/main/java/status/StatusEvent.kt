package status

/** Posted on the event bus when the app's push status changes (a news push received). */
class StatusEvent(val kind: StatusKind)

enum class StatusKind { RECEIVED }
