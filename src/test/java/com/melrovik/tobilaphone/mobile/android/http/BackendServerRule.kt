package com.melrovik.tobilaphone.mobile.android.http

import app.http.HttpClientHolder
import app.inject.AppContextHolder
import app.license.ApiKeyManager
import app.prefs.PreferenceStore
import com.melrovik.tobilaphone.mobile.android.AuApplication
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Paths

/**
 * Sets up the app's context and config as AuApplication does, starts the backend stand-in on a free
 * loopback port and points the app's host setting at it.
 */
class BackendServerRule : ExternalResource() {
    lateinit var server: BackendServer
    lateinit var apiKey: String

    val api: MelrovikApi get() = HttpClientHolder.get()

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        AuApplication.ConfigInitializer.initialize(app)
        server = BackendServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/server/data.json"))
        server.start()
        PreferenceStore.setHostName("http://localhost:" + server.port)
        apiKey = ApiKeyManager(0).fetchApiKey().blockingGet()
    }

    override fun after() = server.stop()
}
