/*
 * Checks that under Robolectric the manifest's application is AuApplication and that its start has
 * already set the context holder and built the app config. The config must carry the expected app
 * id, version code, event logger and licence file name. A second ConfigInitializer.initialize call
 * must leave the very same config object in place, so the config is built once per process.
 */
package com.melrovik.tobilaphone.mobile.android

import app.analytics.EventLogger
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuApplicationTest {

    @Test
    fun manifestApplicationBuildsTheConfigOnce() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AuApplication)
        assertSame(app, AppContextHolder.context)
        assertTrue(AppConfigHolder.isConfigInitialized())

        val config = AppConfigHolder.config
        assertEquals("com.melrovik.tobilaphone.mobile.android.au", config.appId)
        assertEquals(4030100, config.versionCode)
        assertSame(EventLogger, config.eventLogger)
        assertEquals("com.melrovik.tobilaphone.mobile.android.au.au_license_lola",
            config.navigator.licenseFileName)

        AuApplication.ConfigInitializer.initialize(app)
        assertSame(config, AppConfigHolder.config)
    }
}
