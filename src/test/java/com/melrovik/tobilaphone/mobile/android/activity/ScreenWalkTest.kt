package com.melrovik.tobilaphone.mobile.android.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import app.binding.MainMenuBinding
import app.dialogs.CallBlockDialogFragment
import app.dialogs.DescriptionGuideDialog
import app.dialogs.ReportNoticeDialog
import app.license.LicenseState
import app.prefs.PreferenceStore
import app.startup.LicenseResultHandler
import app.startup.StartupPresenter
import app.ui.LicenseFragment
import app.viewmodel.SettingsPresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import stubserver.BackendServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Paths

/**
 * The start walked by touch on a 360 x 740 dp phone: every control on the way is tapped where it
 * is drawn, so one that is 0 px, off the window or under another view stops the walk.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    private lateinit var app: Application
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppLauncher.startProviders(app)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = BackendServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/server/data.json"))
        server.start()
        PreferenceStore.setHostName("http://localhost:" + server.port)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun idle() = shadowOf(app.mainLooper).idle()

    /** A finger on the middle of the view, sent to its window as the screen sends it. */
    private fun tap(view: View) {
        idle()
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val name = "${view.javaClass.simpleName} ${(view as? android.widget.TextView)?.text ?: ""}"
        assertTrue("$name is not shown or 0 px", view.isShown && view.width > 0 && view.height > 0)
        assertTrue("$name is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        var reached = false
        view.setOnTouchListener { _, _ -> reached = true; false }
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        view.setOnTouchListener(null)
        assertTrue("$name is covered", reached)
        // A list's row click follows once the pressed state has shown.
        shadowOf(app.mainLooper).idleFor(java.time.Duration.ofMillis(200))
    }

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    private inline fun <reified T : View> first(root: View): T =
        generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<T>().first()

    /** Hands the screen's result back to the wizard, which then shows its next step. */
    private fun answer(controller: ActivityController<StartupActivity>, screen: Activity) {
        controller.pause()
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).nextStartedActivityForResult.intent, shadowOf(screen).resultCode, null)
        controller.resume()
        idle()
    }

    /** The agreement page has loaded, as the WebView reports it to the screen's client. */
    private fun pageLoaded(screen: BaseWebViewActivity2) {
        val web = screen.webView as WebView
        shadowOf(web).webViewClient.onPageFinished(web, screen.url)
    }

    @Test
    fun theStartIsWalkedByTouchToTheLoginAndPastTheGateToTheMenusScreens() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = open<TPSplashActivity>(Intent(launcher).setClassName(app, app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name))
        val controller = Robolectric.buildActivity(StartupActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        idle()

        val tutorial = open<TutorialActivity>(shadowOf(controller.get()).peekNextStartedActivityForResult().intent)
        tap(tutorial.findViewById(R.id.next))
        assertEquals(1, tutorial.pager!!.currentItem)
        tap(tutorial.findViewById(R.id.previous))
        tap(tutorial.findViewById(R.id.close))
        answer(controller, tutorial)

        val dataUsage = open<AgreementUserDataUsageActivity>(shadowOf(controller.get()).peekNextStartedActivityForResult().intent)
        pageLoaded(dataUsage)
        tap(dataUsage.acceptButton)
        answer(controller, dataUsage)
        val terms = open<TPAgreementActivity>(shadowOf(controller.get()).peekNextStartedActivityForResult().intent)
        pageLoaded(terms)
        tap(terms.findViewById(R.id.agree_button))
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        answer(controller, terms)

        // The permission explanation, then the system's request, granted.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        val startup = controller.get()
        val request = shadowOf(startup).lastRequestedPermission
        shadowOf(app).grantPermissions(*PermissionManager.getAllPermissions().map { it as String }.toTypedArray())
        ShadowSettings.setCanDrawOverlays(true)
        startup.onRequestPermissionsResult(3720, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
        // The sign-in stand-in refuses; its answer comes on LOLa's own thread.
        for (i in 0 until 100) {
            if (ShadowDialog.getLatestDialog() is AlertDialog) break
            Thread.sleep(50)
            idle()
        }
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(startup.isFinishing)

        // Past the gate (a paid licence, handed in by the test) the menu opens.
        val again = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        LicenseResultHandler(again.getStep() as StartupPresenter, again).invoke(LicenseState.PaidState("paid"))
        idle()
        val menu = open<AuMainMenuActivity>(generateSequence { shadowOf(again).nextStartedActivity }.first { it.component!!.className == AuMainMenuActivity::class.java.name })
        val rows = DataBindingUtil.getBinding<MainMenuBinding>((menu.supportFragmentManager.findFragmentById(R.id.frame) as LicenseFragment).requireView())!!
        tap(rows.mnu_history)
        val histories = open<AuHistoriesActivity>(shadowOf(menu).nextStartedActivity)
        tap(first<SmartTabLayout>(histories.window.decorView).getTabAt(1))
        assertEquals(1, first<ViewPager>(histories.window.decorView).currentItem)
        tap(rows.mnu_nuisances)
        val denyList = open<NuisanceNumberListActivity>(shadowOf(menu).nextStartedActivity)
        tap(first<FloatingActionButton>(denyList.window.decorView))
        assertTrue(denyList.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() is CallBlockDialogFragment)
        tap(rows.mnu_help)
        assertEquals(TPWebHelpActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        val dialogs = (menu.supportFragmentManager.findFragmentById(R.id.frame) as LicenseFragment).childFragmentManager
        tap(rows.mnu_monthly)
        val report = dialogs.fragments.filterIsInstance<ReportNoticeDialog>().single()
        tap(report.binding.prevMonthButton)
        assertTrue(report.binding.nextMonthButton.isEnabled)
        tap(report.binding.showNoticeCheckBox)
        tap(report.binding.closeButton)
        tap(rows.mnu_trial_date)
        tap(dialogs.fragments.filterIsInstance<DescriptionGuideDialog>().single().binding.actionButton)
        assertTrue(dialogs.fragments.none { it is androidx.fragment.app.DialogFragment })

        // The drawer, from the toolbar's menu button, opens the settings.
        val toolbar = menu.findViewById<Toolbar>(R.id.toolbar2)
        tap((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton })
        val drawer = first<ListView>(menu.window.decorView)
        // The drawer slides in as its frames are drawn.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(menu.window.decorView.width, menu.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(30) { menu.window.decorView.draw(frame); shadowOf(app.mainLooper).idleFor(java.time.Duration.ofMillis(20)) }
        tap(drawer.getChildAt(SettingsPresenter.SettingsItem.SETTINGS.ordinal - drawer.firstVisiblePosition))
        val settings = open<SettingsActivity>(shadowOf(menu).nextStartedActivity)
        tap(settings.findViewById(R.id.settings_priority_high_btn))
        assertTrue(BlockSettings().isOutgoingBlackDangerRejected())
    }
}
