/*
 * Writes the Robin device id and the id token into one in-memory MutablePreferences through the
 * setter classes. It reads them back through the flow classes wrapped around flowOf, so no
 * DataStore file is involved. Each read takes the first value from a flow over the same
 * preferences object.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import androidx.datastore.preferences.core.mutablePreferencesOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RobinPreferencesTest {
    @Test
    fun storedDeviceIdIsReadBackAndMissingTokenGivesDefault() = runBlocking {
        val keys = PreferenceKeys(RuntimeEnvironment.getApplication())
        val preferences = mutablePreferencesOf()
        SetRobinDeviceId(keys, "device-1").invoke(preferences)

        assertEquals("device-1", RobinDeviceIdFlow(flowOf(preferences), keys, "").first())
        // No token is stored yet, so the flow gives its default, "none".
        assertEquals("none", StringPreferenceFlow(flowOf(preferences), keys, "none").first())

        SetIdToken(keys, "token-1").invoke(preferences)
        // After SetIdToken, the same reader gives the stored token instead of the default.
        assertEquals("token-1", StringPreferenceFlow(flowOf(preferences), keys, "none").first())
    }
}
