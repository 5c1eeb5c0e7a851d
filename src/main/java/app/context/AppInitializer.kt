package app.context

import app.notification.NotificationUtil
import core.CallStateListenerHolder

/**
 * The app-wide setup run once the startup wizard has admitted the user: the notification channels
 * every notifier posts to (otherwise created only after an app update), and the call-state
 * listener that feeds the call steps below API 36.
 */
object AppInitializer {
    fun initialize() {
        NotificationUtil.createChannels()
        CallStateListenerHolder.startListening()
    }
}
