/*
 * Runs the app's start under Robolectric, from the splash screen through the startup wizard's
 * steps to the licence gate and the screens behind it. Before each test, setUp starts the app's
 * providers, makes RxJava's io work run inline, and starts a local backend server whose address
 * becomes the app's host name; tearDown undoes both. The helpers build on that shared state:
 * splash checks the splash hands over to StartupActivity after recording a route, answer feeds a
 * result back to the wizard's current step, atTheLogin seeds preferences so the wizard stops at
 * the licence step, and pastTheGate hands in a paid licence and returns the screen opened next.
 * tap sends real touch events to the window, so a control that is hidden, off the window or
 * covered fails the walk.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.binding.MainMenuBinding
import app.dialogs.CallBlockDialogFragment
import app.dialogs.DescriptionGuideDialog
import app.dialogs.ReportNoticeDialog
import app.ui.LicenseFragment
import app.viewmodel.SettingsPresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import androidx.appcompat.app.AlertDialog
import app.phone.PhoneNumber
import app.prefs.PreferenceStore
import app.routing.AppRoute
import android.net.ConnectivityManager
import app.notification.PushNotifier
import app.pelralio.PelraLioChecker
import app.push.ServerPushManager
import app.startup.DataSaverStep
import app.startup.PermissionStep
import app.startup.PushPermissionStep
import app.startup.StartupPresenter
import app.startup.LicenseResultHandler
import app.license.LicenseState
import app.dialog.BeforeEndDialog
import app.dialog.MessageAppDialog
import app.license.ApiKeyManager
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.background.PushOpenWorker
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import stubserver.BackendServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Paths

/** The start as the launcher runs it: splash routing, the wizard's steps, the licence gate. */
@RunWith(RobolectricTestRunner::class)
class StartupFlowTest {
    private lateinit var app: Application
    /**
     * Backend the app talks to during a test; created in setUp with port 0 and stopped in
     * tearDown.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // The application Robolectric created for this test; every preference store and system
        // service below is read through it.
        app = RuntimeEnvironment.getApplication()
        // The app's providers are started by hand before any activity is built.
        AppLauncher.startProviders(app)
        // Work subscribed on Schedulers.io() now runs on the subscribing thread, so its results
        // are in place once idle() returns; RxJavaPlugins.reset in tearDown removes the hook.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Port 0 lets the system pick a free loopback port; the stub data file path is relative to
        // the working directory.
        server = BackendServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/server/data.json"))
        server.start()
        // The port is only known after start(), so the host name must be stored after the server
        // starts.
        PreferenceStore.setHostName("http://localhost:" + server.port)
    }

    @After
    fun tearDown() {
        // The scheduler hook is global, so it is cleared here to keep it out of later tests in the
        // same JVM.
        RxJavaPlugins.reset()
        server.stop()
    }

    /**
     * Runs every task already due on the main looper; called after each step that posts UI work.
     */
    private fun idle() = shadowOf(app.mainLooper).idle()

    private fun splash(intent: Intent): TPSplashActivity {
        // setup() takes the splash through create, start and resume with the given intent.
        val splash = Robolectric.buildActivity(TPSplashActivity::class.java, intent).setup().get()
        // nextStartedActivity removes the intent from the shadow's queue, so later checks only see
        // later starts.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(StartupActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun splashRecordsTheNotificationsTarget() {
        // The +Message status check stores the server's link availability (on in the stand-in).
        val linkConfig = PelraLioChecker(app).appDataStore.prefs
        // Cleared first, so the last assertion only passes if the splash's status check wrote it
        // back as true.
        linkConfig.putBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE, false)
        val number = PhoneNumber("0312345678")
        // A POP_UP action with a phone number should leave the histories route pending and keep
        // the number in AppRoute.historyExtra.
        splash(Intent(app, TPSplashActivity::class.java).setAction("POP_UP")
            .putExtra("PHONENUMBER", number).putExtra("CATEGORY", ""))
        // pendingRoute is static state on AppRoute, so each later splash run overwrites the route
        // the previous one set.
        assertEquals(AppRoute.Route.HISTORIES, AppRoute.pendingRoute)
        assertEquals(number.rawInput, AppRoute.historyExtra!!.phoneNumber.rawInput)
        splash(Intent(app, TPSplashActivity::class.java).setAction("MONTHLY_REPORT"))
        assertEquals(AppRoute.Route.MONTHLY_REPORT, AppRoute.pendingRoute)
        splash(Intent(app, TPSplashActivity::class.java).setAction("com.melrovik.tobilaphone.mobile.android.SMS_LOCAL_PUSH"))
        assertEquals(AppRoute.Route.HISTORY_SMS, AppRoute.pendingRoute)
        assertTrue(linkConfig.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE, false))
    }

    @Test
    fun serverPushQueuesTheOpenReport() {
        splash(Intent(app, TPSplashActivity::class.java).setAction("SERVER_PUSH")
            .putExtra("SERVER_PUSH_ID", "m1").putExtra("SERVER_PUSH_TARGET_ID", "t1"))
        // Queued work is looked up by its tag, which is the worker's class name.
        val works = androidx.work.WorkManager.getInstance(app)
            .getWorkInfosByTag(PushOpenWorker::class.java.name).get()
        // Exactly one open report is queued for the one push opened.
        assertEquals(1, works.size)
    }

    /** Answers the screen the current step opened for a result, then lets the wizard go on. */
    private fun answer(controller: ActivityController<StartupActivity>, screen: Class<*>, resultCode: Int) {
        val startup = controller.get()
        // Takes the pending request off the queue; the assertion fails if the step opened a
        // different screen.
        val request = shadowOf(startup).nextStartedActivityForResult
        assertEquals(screen.name, request.intent.component!!.className)
        // Pausing before the result and resuming after follows the order a real result arrives in,
        // so the step sees onActivityResult before onResume lets the wizard move on.
        controller.pause()
        shadowOf(startup).receiveResult(request.intent, resultCode, null)
        controller.resume()
        // Runs whatever the next step posted, such as opening its own screen or dialog.
        idle()
    }

    @Test
    fun freshInstallWalksEveryStepToTheLicenceRefusal() {
        // A plain launcher-style main intent, with no action that picks a route.
        splash(Intent(Intent.ACTION_MAIN).setClass(app, TPSplashActivity::class.java))
        val controller = Robolectric.buildActivity(StartupActivity::class.java).setup()
        val startup = controller.get()

        // Tutorial: its start button returns RESULT_OK.
        val tutorialIntent = shadowOf(startup).peekNextStartedActivity()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, tutorialIntent).setup().get()
        // The tutorial's close button sets its result, which is then handed back to the wizard as
        // the step's answer.
        tutorial.findViewById<Button>(R.id.close)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
        answer(controller, TutorialActivity::class.java, shadowOf(tutorial).resultCode)
        answer(controller, AgreementUserDataUsageActivity::class.java, Activity.RESULT_OK)
        answer(controller, TPAgreementActivity::class.java, Activity.RESULT_OK)

        // Runtime permissions: explanation, then the system request (3720), granted.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.ok_button)!!.performClick()
        val request = shadowOf(startup).lastRequestedPermission
        // The same request code is passed back in onRequestPermissionsResult below.
        assertEquals(3720, request.requestCode)
        // getAllPermissions yields untyped elements, so each is cast to String for the varargs
        // call.
        val all = PermissionManager.getAllPermissions().map { it as String }.toTypedArray()
        // Granted before the result is delivered, so checks that query the permission state see
        // every permission granted.
        shadowOf(app).grantPermissions(*all)
        // Overlay drawing is allowed too, so the overlay step passes without a dialog.
        ShadowSettings.setCanDrawOverlays(true)
        // A zeroed IntArray means PERMISSION_GRANTED (0) for each requested permission, e.g. three
        // permissions give [0, 0, 0].
        startup.onRequestPermissionsResult(3720, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()

        // Role and overlay steps pass; the licence login is refused and the gate holds. The
        // login runs on LOLa's own thread, so its answer is waited for.
        assertTrue(startup.getStep() is StartupPresenter)
        // Polls up to 100 rounds of 50 ms, about 5 seconds, idling each round so an answer posted
        // from the other thread is shown; it stops at the first AlertDialog.
        for (i in 0 until 100) {
            if (ShadowDialog.getLatestDialog() is AlertDialog) break
            Thread.sleep(50)
            idle()
        }
        // If no alert appeared within the polling window, this cast fails.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(startup.getString(R.string.dialog_message_error_title), alert.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The sign-in client checked its connection with the server that the host setting names,
        // then the LOLa stand-in refused.
        assertEquals(1, server.records("connect_check").size)
        // The alert's message ends with the refusal's error code in parentheses.
        assertTrue(alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.endsWith("(02010053)"))
        // Nothing past the gate opened: no main menu.
        val opened = generateSequence { shadowOf(startup).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.none { it == AuMainMenuActivity::class.java.name })
        assertTrue(AppState().prefs.getLong(AppState.AppStateKey.LAST_REPORTED_MONTH) != 999L)
        // Confirming the error alert is what finishes the startup screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(startup.isFinishing)
    }

    @Test
    fun stepsWhoseConditionFailsAskBeforeGoingOn() {
        // Data Saver restricts this app and a push question is pending.
        shadowOf(app.getSystemService(ConnectivityManager::class.java))
            .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
        PushNotifier().counterStore.setFlag(PushNotifier.PushStateKey.SHOULD_ASK, true)
        val controller = Robolectric.buildActivity(StartupActivity::class.java).setup()
        answer(controller, TutorialActivity::class.java, Activity.RESULT_OK)
        answer(controller, AgreementUserDataUsageActivity::class.java, Activity.RESULT_OK)
        answer(controller, TPAgreementActivity::class.java, Activity.RESULT_OK)
        val startup = controller.get()

        // With Data Saver on, the wizard halts at its step and shows an alert instead of going on.
        assertTrue(startup.getStep() is DataSaverStep)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(ConfigStore().prefs.getBoolean(ConfigStore.ConfigKey.DATA_SAVER_NOTIFICATION))
        assertTrue(startup.getStep() is PushPermissionStep)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(PushNotifier().counterStore.getFlag(PushNotifier.PushStateKey.ASKED_PUSH))
        assertTrue(startup.getStep() is PermissionStep)
        // Both questions were answered without ending the wizard.
        assertTrue(!startup.isFinishing)
    }

    /** A startup screen whose earlier steps were all done, now at the licence login. */
    private fun atTheLogin(): StartupActivity {
        val state = AppState().prefs
        // Marks the tutorial as seen so its step is skipped.
        state.setBoolean(AppState.AppStateKey.FIRST_TOUR, true)
        // A non-zero AGREED value counts as accepted terms; the declining test expects 0 when the
        // terms are refused.
        state.putLong(AppState.AppStateKey.AGREED, 1)
        // Seeds the last reported month so the wizard finds it already set.
        state.putLong(AppState.AppStateKey.LAST_REPORTED_MONTH, 202601)
        // Every permission and the overlay setting are granted up front, so those steps pass on
        // their own.
        shadowOf(app).grantPermissions(*PermissionManager.getAllPermissions().map { it as String }.toTypedArray())
        ShadowSettings.setCanDrawOverlays(true)
        // Building the screen runs the wizard, which should skip the finished steps and stop at
        // the licence login.
        return Robolectric.buildActivity(StartupActivity::class.java).setup().get()
    }

    @Test
    fun aTrialCountingDownShowsItsReminderWithAndWithoutTheLink() {
        val startup = atTheLogin()
        // Built directly on the licence step so the test can hand in a licence state without a
        // server login.
        val handler = LicenseResultHandler(startup.getStep() as StartupPresenter, startup)
        // The trial's millisecond count is three days and one second: 3 × 86,400,000 + 1000 =
        // 259,201,000.
        handler.invoke(LicenseState.TrialState("trial", 3 * 86_400_000L + 1000))
        idle()
        // Without linking, a counting-down trial shows the end reminder.
        assertTrue(startup.supportFragmentManager.fragments.any { it is BeforeEndDialog && it.dialog!!.isShowing })
        // With PLUS_MESSAGE_LINKING on, the same trial state shows the messaging app dialog
        // instead.
        ConfigStore().prefs.putBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINKING, true)
        handler.invoke(LicenseState.TrialState("trial", 3 * 86_400_000L + 1000))
        idle()
        assertTrue(startup.supportFragmentManager.fragments.any { it is MessageAppDialog && it.dialog!!.isShowing })
    }

    /** The screen the start opens once the login (handed in by the test: a paid licence) passes. */
    private fun pastTheGate(): Intent {
        val startup = atTheLogin()
        // A paid licence passes the gate, and the startup screen finishes and opens the next
        // screen.
        LicenseResultHandler(startup.getStep() as StartupPresenter, startup).invoke(LicenseState.PaidState("paid"))
        idle()
        assertTrue(startup.isFinishing)
        // Drains every started intent and returns the last, the screen the start opened past the
        // gate.
        return generateSequence { shadowOf(startup).nextStartedActivity }.last()
    }

    @Test
    fun behindTheGateTheCustomerIsRegisteredAndTheSplashsRouteOpens() {
        val number = PhoneNumber("0312345678")
        // Leaves the histories route pending, with the number, for pastTheGate to open.
        splash(Intent(app, TPSplashActivity::class.java).setAction("POP_UP")
            .putExtra("PHONENUMBER", number).putExtra("CATEGORY", ""))
        val histories = pastTheGate()
        assertEquals(AuHistoriesActivity::class.java.name, histories.component!!.className)
        // The histories screen receives the same number the splash was given.
        assertEquals(number.rawInput, (histories.getSerializableExtra("PHONENUMBER") as PhoneNumber).rawInput)
        // The device link asked the server under the stored key; with no licence it stays unlinked.
        val apiKey = ApiKeyManager(0).getStoredApiKey()
        assertTrue(apiKey.isNotEmpty())
        assertEquals(apiKey, server.records("devices_register").single().get("id").asString)
        // With no licence linked, IS_LINKED stays false.
        assertFalse(ServerPushManager().logger.getBoolean(ServerPushManager.PrefKey.IS_LINKED))

        // A second splash replaces the pending route with the monthly report.
        splash(Intent(app, TPSplashActivity::class.java).setAction("MONTHLY_REPORT"))
        val menu = pastTheGate()
        assertEquals(AuMainMenuActivity::class.java.name, menu.component!!.className)
        // The monthly report opens as the menu's first_open extra rather than as its own screen.
        assertEquals("MONTHLY_REPORT", menu.getStringExtra("first_open"))
        // Once used, the pending route is back to DEFAULT.
        assertEquals(AppRoute.Route.DEFAULT, AppRoute.pendingRoute)
    }

    @Test
    fun decliningTheTermsEndsTheWizard() {
        val controller = Robolectric.buildActivity(StartupActivity::class.java).setup()
        answer(controller, TutorialActivity::class.java, Activity.RESULT_OK)
        // Cancelling the data usage agreement ends the wizard at that step.
        answer(controller, AgreementUserDataUsageActivity::class.java, Activity.RESULT_CANCELED)
        assertTrue(controller.get().isFinishing)
        // AGREED stays 0 because no agreement was stored.
        assertEquals(0L, AppState().prefs.getLong(AppState.AppStateKey.AGREED))
    }

    @Test
    fun aLicensedScreenHandsBackToTheSplashWithoutALicence() {
        // GatedScreen needs a licence and none is stored, so on setup it sends the user to the
        // splash and finishes.
        val screen = Robolectric.buildActivity(GatedScreen::class.java).setup().get()
        assertEquals(TPSplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    /** A finger on the middle of the view, sent to its window as the screen sends it. */
    private fun tap(view: View) {
        // Idles first so layout and pending posts are done before positions are read.
        idle()
        val root = view.rootView
        // Coordinates relative to the window, the same space the root view receives touches in.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val name = "${view.javaClass.simpleName} ${(view as? android.widget.TextView)?.text ?: ""}"
        // Fails before sending a touch if the view is hidden or has zero width or height.
        assertTrue("$name is not shown or 0 px", view.isShown && view.width > 0 && view.height > 0)
        // The whole view must lie inside the root's bounds, not just its top-left corner.
        assertTrue("$name is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        var reached = false
        // Records whether the touch reached this view; returning false lets the view's own
        // handling run.
        view.setOnTouchListener { _, _ -> reached = true; false }
        // Down and up share one timestamp, so the pair reads as a tap, not a long press.
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Touches the centre: a 100 × 40 px view at (20, 300) is touched at (70, 320).
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        view.setOnTouchListener(null)
        // If another view took the touch, reached stays false and the walk stops here.
        assertTrue("$name is covered", reached)
        // A list's row click follows once the pressed state has shown.
        shadowOf(app.mainLooper).idleFor(java.time.Duration.ofMillis(200))
    }

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() runs create, start and resume, then idle lets the screen's posted work run.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    private inline fun <reified T : View> first(root: View): T =
        generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<T>().first()

    /** The agreement page has loaded, as the WebView reports it to the screen's client. */
    private fun pageLoaded(screen: BaseWebViewActivity2) {
        val web = screen.webView as WebView
        // Calls the client's onPageFinished directly, since the shadow WebView does not load pages
        // itself.
        shadowOf(web).webViewClient.onPageFinished(web, screen.url)
    }

    /**
     * The start walked by touch on a 360 x 740 dp phone: every control on the way is tapped where
     * it is drawn, so one that is 0 px, off the window or under another view stops the walk.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp")
    fun theStartIsWalkedByTouchToTheLoginAndPastTheGateToTheMenusScreens() {
        // The launcher activity is looked up from the package manager, so the walk starts wherever
        // the manifest points.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        splash(Intent(launcher).setClassName(app, app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name))
        val controller = Robolectric.buildActivity(StartupActivity::class.java).setup()

        // peek leaves the request queued for answer, which then checks and takes it.
        val tutorial = open<TutorialActivity>(shadowOf(controller.get()).peekNextStartedActivityForResult().intent)
        tap(tutorial.findViewById(R.id.next))
        // Next moves the pager to page 1; previous then moves it back before close.
        assertEquals(1, tutorial.pager!!.currentItem)
        tap(tutorial.findViewById(R.id.previous))
        tap(tutorial.findViewById(R.id.close))
        answer(controller, TutorialActivity::class.java, shadowOf(tutorial).resultCode)

        val dataUsage = open<AgreementUserDataUsageActivity>(shadowOf(controller.get()).peekNextStartedActivityForResult().intent)
        // The accept button is tapped only after the page is reported loaded.
        pageLoaded(dataUsage)
        tap(dataUsage.acceptButton)
        answer(controller, AgreementUserDataUsageActivity::class.java, shadowOf(dataUsage).resultCode)
        val terms = open<TPAgreementActivity>(shadowOf(controller.get()).peekNextStartedActivityForResult().intent)
        pageLoaded(terms)
        tap(terms.findViewById(R.id.agree_button))
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        answer(controller, TPAgreementActivity::class.java, shadowOf(terms).resultCode)

        // The permission explanation, then the system's request, granted.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        val startup = controller.get()
        val request = shadowOf(startup).lastRequestedPermission
        shadowOf(app).grantPermissions(*PermissionManager.getAllPermissions().map { it as String }.toTypedArray())
        ShadowSettings.setCanDrawOverlays(true)
        // Delivered with the same request code and all-zero grant results as in the test above.
        startup.onRequestPermissionsResult(3720, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
        // The sign-in stand-in refuses; its answer comes on LOLa's own thread.
        for (i in 0 until 100) {
            if (ShadowDialog.getLatestDialog() is AlertDialog) break
            Thread.sleep(50)
            idle()
        }
        // Confirming the refusal finishes the startup screen.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(startup.isFinishing)

        // Past the gate (a paid licence, handed in by the test) the menu opens.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        val menu = open<AuMainMenuActivity>(pastTheGate())
        // The menu's rows come from the data binding of the LicenseFragment shown in the frame.
        val rows = DataBindingUtil.getBinding<MainMenuBinding>((menu.supportFragmentManager.findFragmentById(R.id.frame) as LicenseFragment).requireView())!!
        tap(rows.mnu_history)
        val histories = open<AuHistoriesActivity>(shadowOf(menu).nextStartedActivity)
        // Tapping tab index 1 must move the ViewPager to page 1.
        tap(first<SmartTabLayout>(histories.window.decorView).getTabAt(1))
        assertEquals(1, first<ViewPager>(histories.window.decorView).currentItem)
        tap(rows.mnu_nuisances)
        val denyList = open<NuisanceNumberListActivity>(shadowOf(menu).nextStartedActivity)
        tap(first<FloatingActionButton>(denyList.window.decorView))
        // The button opens CallBlockDialogFragment inside the child manager of the list screen's
        // single fragment.
        assertTrue(denyList.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() is CallBlockDialogFragment)
        tap(rows.mnu_help)
        assertEquals(TPWebHelpActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        // The menu's dialogs are added to the LicenseFragment's child manager, so they are looked
        // up there.
        val dialogs = (menu.supportFragmentManager.findFragmentById(R.id.frame) as LicenseFragment).childFragmentManager
        tap(rows.mnu_monthly)
        val report = dialogs.fragments.filterIsInstance<ReportNoticeDialog>().single()
        // Going back one month enables the next-month button.
        tap(report.binding.prevMonthButton)
        assertTrue(report.binding.nextMonthButton.isEnabled)
        tap(report.binding.showNoticeCheckBox)
        tap(report.binding.closeButton)
        tap(rows.mnu_trial_date)
        tap(dialogs.fragments.filterIsInstance<DescriptionGuideDialog>().single().binding.actionButton)
        // Each dialog opened from the menu was closed by its own button.
        assertTrue(dialogs.fragments.none { it is androidx.fragment.app.DialogFragment })

        // The drawer, from the toolbar's menu button, opens the settings.
        tap(first<android.widget.ImageButton>(menu.findViewById<Toolbar>(R.id.toolbar2)))
        val drawer = first<ListView>(menu.window.decorView)
        // The drawer slides in as its frames are drawn.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(menu.window.decorView.width, menu.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888))
        // Thirty rounds of drawing and 20 ms of clock give about 600 ms of frames, so the drawer
        // finishes sliding in.
        repeat(30) { menu.window.decorView.draw(frame); shadowOf(app.mainLooper).idleFor(java.time.Duration.ofMillis(20)) }
        // getChildAt counts only visible rows, so the item's ordinal is shifted by
        // firstVisiblePosition; ordinal 4 with row 0 first visible gives child 4.
        tap(drawer.getChildAt(SettingsPresenter.SettingsItem.SETTINGS.ordinal - drawer.firstVisiblePosition))
        val settings = open<SettingsActivity>(shadowOf(menu).nextStartedActivity)
        tap(settings.findViewById(R.id.settings_priority_high_btn))
        // The high priority button turns on rejection of outgoing calls on the danger list.
        assertTrue(BlockSettings().isOutgoingBlackDangerRejected())
    }

    /**
     * A minimal screen that demands a licence, used to check the gate on BaseActivity.
     */
    class GatedScreen : BaseActivity() {
        override val requiresLicense = true
    }
}
