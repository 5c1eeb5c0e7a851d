package startup

import app.notification.NotificationUtil

/**
 * What the app sets up once per process, before any component runs; the +Message link provider,
 * created at process start, starts it.
 */
object AppLifecycle {
    fun start() {
        NotificationUtil.createChannels()
    }
}
