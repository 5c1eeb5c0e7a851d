package app.event

import org.greenrobot.eventbus.EventBus

/** Sends app events (such as [TermEvent]) to their subscribers on the default EventBus. */
object EventSender {
    fun send(event: Any) = EventBus.getDefault().post(event)
}
