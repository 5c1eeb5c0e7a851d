/*
 * Checks PelraLioChecker in three ways: resolveState reports the first unmet device condition,
 * observeStatus asks the backend and stores its answer, and observeLinked ends a link that no
 * longer holds. BackendServerRule provides the server the checker calls. An EventBus subscriber,
 * registered before and unregistered after each test, records every PelraLioLinkResult posted, so
 * the link test can check their order.
 */
package app.pelralio

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.telephony.TelephonyManager
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelralio.LinkedObserver

@RunWith(RobolectricTestRunner::class)
class PelraLioCheckerTest {
    @get:Rule
    val backend = BackendServerRule()

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the linked flag of each posted result, in posting order.
     */
    private val events = mutableListOf<Boolean>()
    private val subscriber = object {
        @Subscribe
        fun on(event: PelraLioLinkResult) {
            events += event.linked
        }
    }

    @Before
    fun register() = EventBus.getDefault().register(subscriber)

    @After
    fun unregister() = EventBus.getDefault().unregister(subscriber)

    /**
     * Sets the SIM operator name on Robolectric's TelephonyManager shadow. This is the first
     * condition resolveState checks.
     */
    private fun operator(name: String) =
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimOperatorName(name)

    /**
     * Installs a package with the message app's name into the shadow package manager, with the
     * version code and enabled flag the next assertion needs.
     */
    private fun installMessageApp(version: Long, enabled: Boolean = true) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.lanretix.android.cmail"
            longVersionCode = version
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.lanretix.android.cmail"
                uid = Process.myUid()
                this.enabled = enabled
            }
        })
    }

    @Test
    fun linkStateStopsAtTheFirstUnmetCondition() {
        // Each step below meets one more condition, so the reported state moves on to the next
        // unmet one.
        assertEquals(PelraLioChecker.PelraLioState.I_AM_NOT_READY, PelraLioChecker(context).resolveState())
        operator("KDDI")
        assertEquals(PelraLioChecker.PelraLioState.PLUS_MESSAGE_IS_NOT_FOUND, PelraLioChecker(context).resolveState())
        installMessageApp(520220, enabled = false)
        assertEquals(PelraLioChecker.PelraLioState.PLUS_MESSAGE_IS_DISABLED, PelraLioChecker(context).resolveState())
        installMessageApp(520219)
        // 520219 counts as old, while 520220 passes the version check. The lowest accepted version
        // here is therefore 520220.
        assertEquals(PelraLioChecker.PelraLioState.PLUS_MESSAGE_IS_OLD, PelraLioChecker(context).resolveState())
        // Installed and new enough, but not signed with the +Message certificate.
        installMessageApp(520220)
        assertEquals(PelraLioChecker.PelraLioState.PLUS_MESSAGE_SIGNATURE_IS_NOT_CORRECT, PelraLioChecker(context).resolveState())
    }

    @Test
    fun serverStatusIsRecordedAndAnErrorFallsBackToTheLocalState() {
        val checker = PelraLioChecker(context)
        // The stand-in's data has the smartphone link service available.
        assertEquals(PelraLioChecker.PelraLioState.OK, checker.observeStatus().blockingGet())
        // A successful status answer sets PLUS_MESSAGE_LINK_SERVICE_AVAILABLE to true.
        assertTrue(checker.appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE))

        backend.server.stop()
        // With the server stopped, observeStatus still emits a value rather than an error; the
        // value comes from resolveState.
        assertEquals(PelraLioChecker.PelraLioState.I_AM_NOT_READY, checker.observeStatus().blockingGet())
        // The local state is answered, but the server's last answer stays stored.
        assertTrue(checker.appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE, false))
    }

    @Test
    fun aLinkThatNoLongerHoldsIsEndedAndPostedOnce() {
        val checker = PelraLioChecker(context)
        // Applying OK through LinkedObserver starts a link and sets the has-linked-before flag.
        LinkedObserver(checker).apply(PelraLioChecker.PelraLioState.OK)
        assertTrue(checker.isLinking())
        assertTrue(checker.appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_HAS_LINKED_BEFORE))

        // The local state here is not OK, so observeLinked answers false and ends the link. The
        // second call finds no link and adds no event, as the list below shows.
        assertFalse(checker.observeLinked().blockingGet())
        assertFalse(checker.isLinking())
        assertFalse(checker.observeLinked().blockingGet())
        // Idling the main looper lets any delivery queued there run before the event list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), events)
    }
}
