package app.context

import app.notification.NotificationUtil

/**
 * The app-wide setup run once the startup wizard has admitted the user: the notification channels
 * every notifier posts to (otherwise created only after an app update).
 */
object AppInitializer {
    fun initialize() {
        NotificationUtil.createChannels()
    }
}
