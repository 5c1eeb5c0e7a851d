/*
 * Drives the app's screens end to end under Robolectric, building real activities over the shared
 * app database and preferences. Each test clicks views and reads back what was started, shown or
 * stored. Work that finishes off the main thread is awaited with waitFor, which polls a condition
 * and runs the main looper between polls. idle runs only what is already queued. Started
 * activities come from the shadows' next-started queue, dialogs from ShadowDialog and fragments
 * from the fragment managers, so each assertion follows the click that should have produced it.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.app.Activity
import android.app.role.RoleManager
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.phone.PhoneNumber
import app.support.TaskBridge
import app.viewmodel.SettingsPresenter
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.MainMenuBinding
import app.dialogs.DescriptionGuideDialog
import app.dialogs.FirstTimeDialog
import app.inject.AppContextHolder
import app.notification.PushNotifier
import app.ui.LicenseFragment
import app.ui.PhoneTabsFragment
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import org.greenrobot.eventbus.EventBus
import status.StatusEvent
import android.content.ClipboardManager
import android.database.sqlite.SQLiteDatabase
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.AppInfoBinding
import app.binding.HistoryDetailBinding
import app.dialogs.CallBlockDialogFragment
import app.dialogs.RegisterInfoDialog
import app.ui.ItemsFragment
import app.ui.JunkSmsFragment
import app.ui4.NuisanceNumberListAdapter
import com.google.firebase.database.FirebaseDatabase
import com.melrovik.tobilaphone.mobile.android.fragment.NuisanceNumberListFragment
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.model.CallLogSchema
import com.melrovik.tobilaphone.mobile.android.model.ChildHistoryItem
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import com.github.gfx.android.orma.Inserter
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import data.repository.RecordRepository
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.robolectric.shadows.ShadowToast
import status.StatusKind

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * Runs the tasks queued on the main looper, such as posted UI updates and values observed on
     * the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms until the condition holds or 5000 ms have passed. It returns silently on
     * timeout, so callers that depend on the condition assert it again afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    @Test
    fun smsDetailListsTheNumbersMessagesNewestFirstAndDeletesThem() {
        val number = PhoneNumber("09087650001")
        val store = TaskBridge(4)
        // The timestamps are inserted out of order (1000, 3000, 2000), so the expected 3000, 2000,
        // 1000 shows the screen sorts newest first rather than keeping insertion order.
        listOf(1000L, 3000L, 2000L).forEach { at ->
            store.createJunkSmsRequest(SmsMessage2(number.stripped, null, "m$at", "m$at", at, true, at)).blockingGet()
        }
        // A message from another number, which must be neither listed nor deleted.
        store.createJunkSmsRequest(SmsMessage2("0387650002", null, "other", "other", 5000L, true, 5000L)).blockingGet()

        val intent = Intent(RuntimeEnvironment.getApplication(), SmsDetailActivity::class.java)
            .putExtra(SmsDetailActivity.INTENT_PHONENUMBER, number.rawInput)
        val activity = Robolectric.buildActivity(SmsDetailActivity::class.java, intent).setup().get()
        // Reads the view model's current list, which stays null until the first load delivers.
        val shown = { activity.smsDetailViewModel.historyList.value }
        waitFor { shown() != null }
        assertEquals(listOf(3000L, 2000L, 1000L), shown()!!.map { it.timestamp })

        // The delete button's confirmation removes this number's messages only.
        activity.onClickDeleteList(activity.window.decorView)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shown()!!.isEmpty() }
        assertTrue(shown()!!.isEmpty())
        // The store is queried directly after the delete, to show that only this number's rows are
        // gone.
        val left = store.createDefaultQuery().selector().toList().map { (it as SmsMessage2).normalizedNumber }
        assertTrue(number.stripped !in left && "0387650002" in left)
    }

    @Test
    fun mainMenuDrawerOpensTheSettingsScreen() {
        val activity = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        idle()
        val drawerList = firstListView(activity.window.decorView)
        // The position passed is SETTINGS' ordinal, so this relies on the drawer rows following
        // the SettingsItem order.
        drawerList.performItemClick(drawerList, SettingsPresenter.SettingsItem.SETTINGS.ordinal, 0L)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Depth-first search for the first ListView. A leaf that is not a ViewGroup throws on the
     * cast, runCatching turns that into null, and first() throws if no ListView exists anywhere.
     */
    private fun firstListView(v: android.view.View): ListView =
        if (v is ListView) v else (0 until (v as android.view.ViewGroup).childCount)
            .asSequence().mapNotNull { runCatching { firstListView(v.getChildAt(it)) }.getOrNull() }.first()

    /**
     * The preferences file that the ConfigStore keys below are written to and read from.
     */
    private fun configPrefs() = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")

    /**
     * Null when the dialog has no AppCompat alert title.
     */
    private fun titleOf(dialog: android.app.Dialog) =
        dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun mainMenuAsksForAReviewAfterThreeBlocksAndShowsTheNewsBadge() {
        // The auto-block count is stored as 3 before the activity starts, so its start already
        // sees that count.
        configPrefs().putLong(ConfigStore.ConfigKey.AUTO_BLOCK_COUNT, 3L)
        // The news flag is set so the notification row starts with its badge visible.
        PushNotifier().counterStore.putBoolean(PushNotifier.PushStateKey.NEWS_BADGE, true)
        val activity = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        idle()
        val reviewTitle = activity.getString(R.string.ReviewPopupTitle)
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && titleOf(it) == reviewTitle })
        // Showing the review popup also stores the reviewed flag, which the later start below
        // relies on.
        assertTrue(configPrefs().getBoolean(ConfigStore.ConfigKey.IS_REVIEWED))
        val news = activity.viewModel.items[SettingsPresenter.SettingsItem.APP_NOTIFICATION.ordinal]
        assertEquals(View.VISIBLE, news.badge.get())

        // A received push with the news read hides the badge again.
        PushNotifier().counterStore.putBoolean(PushNotifier.PushStateKey.NEWS_BADGE, false)
        // The received-status event makes the menu read the badge flag again, which is now false.
        EventBus.getDefault().post(StatusEvent(StatusKind.RECEIVED))
        idle()
        assertEquals(View.INVISIBLE, news.badge.get())

        // Asked once, a later start does not ask again.
        Robolectric.buildActivity(AuMainMenuActivity::class.java).setup()
        idle()
        // Counts every dialog with the review title shown so far, across both starts; exactly one
        // means the second start did not ask.
        assertEquals(1, ShadowDialog.getShownDialogs().count { titleOf(it) == reviewTitle })
    }

    @Test
    fun mainMenuRowsOpenTheHistoriesTheDenyListAndTheTrialGuide() {
        val activity = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        idle()
        // The menu fragment sits in R.id.frame and its view is data-bound, so the row views are
        // reached through its binding.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame) as LicenseFragment
        val menu = DataBindingUtil.getBinding<MainMenuBinding>(fragment.requireView())!!
        menu.mnu_history.performClick()
        val histories = shadowOf(activity).nextStartedActivity
        assertEquals(AuHistoriesActivity::class.java.name, histories.component!!.className)
        // The history row asks for the left tab through the INITIAL_TAB extra.
        assertEquals(PhoneTabsFragment.Tab.Left, histories.getSerializableExtra("INITIAL_TAB"))
        menu.mnu_nuisances.performClick()
        assertEquals(NuisanceNumberListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu.mnu_trial_date.performClick()
        // The guide is a child fragment committed asynchronously, so the looper has to run before
        // it can be found.
        idle()
        val guide = fragment.childFragmentManager.fragments.filterIsInstance<DescriptionGuideDialog>().single()
        // Its button closes it.
        guide.binding.actionButton.performClick()
        idle()
        assertTrue(fragment.childFragmentManager.fragments.none { it is DescriptionGuideDialog })
    }

    @Test
    fun mainMenuOffersThePlusMessageLinkOnceUntilNeverShowIsTapped() {
        // An au SIM without +Message installed.
        val telephony = RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager::class.java)
        // Set on the application's TelephonyManager before the activity is built, so its start
        // already sees this operator name.
        shadowOf(telephony).setSimOperatorName("au")
        val activity = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        // The dialog appears only after background work, so it is polled for instead of idling
        // once.
        waitFor { activity.supportFragmentManager.fragments.any { it is FirstTimeDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<FirstTimeDialog>().single()
        // +Message is not installed here: the button opens its install page.
        assertEquals(activity.getString(R.string.install_plus_message), dialog.binding.actionButton.text.toString())
        dialog.binding.actionButton.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.carrier.example/guide/plus-message.html", page.dataString)

        // Installed but disabled: the button opens its settings page.
        shadowOf(activity.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            // With the package present but enabled set to false, the button switches to the
            // activate label and to the settings page.
            packageName = "com.lanretix.android.cmail"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.lanretix.android.cmail"; enabled = false }
        })
        // A new activity is needed because the check runs when the menu starts. The dialog still
        // appears, since never-show has not been tapped yet.
        val again = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        waitFor { again.supportFragmentManager.fragments.any { it is FirstTimeDialog } }
        val disabled = again.supportFragmentManager.fragments.filterIsInstance<FirstTimeDialog>().single()
        assertEquals(again.getString(R.string.activate_plus_message), disabled.binding.actionButton.text.toString())
        disabled.binding.actionButton.performClick()
        val settings = shadowOf(again).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.lanretix.android.cmail", settings.dataString)

        val fourth = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        waitFor { fourth.supportFragmentManager.fragments.any { it is FirstTimeDialog } }
        // Tapping never-show stores the done flag checked below.
        fourth.supportFragmentManager.fragments.filterIsInstance<FirstTimeDialog>().single().binding.neverShowButton.performClick()
        idle()
        assertTrue(configPrefs().getBoolean(ConfigStore.ConfigKey.DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG))
        // Built after the flag is stored: none of its fragments may be the dialog.
        val third = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        idle()
        assertTrue(third.supportFragmentManager.fragments.none { it is FirstTimeDialog })
    }

    /**
     * The content view's first child is the bound root, so its binding can be cast to the screen's
     * binding class.
     */
    private fun rootBinding(activity: android.app.Activity) =
        DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(
            activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!

    /**
     * A RecyclerView that has not been laid out has no children. Measuring and laying it out at
     * 1080 by 4000 px creates holders for the rows that fit. The !! fails the test if the
     * requested row was not laid out.
     */
    private fun holderAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun historiesListTheCallLogAndJunkSmsAndTheRowButtonsDialAndOpenTheRegisterDialogs() {
        val number = "0312340077"
        // A call log row is written straight into the table, replacing any conflicting row. Its
        // created time equals its datetime.
        Inserter(AppContextHolder.database.connection, CallLogSchema.INSTANCE, SQLiteDatabase.CONFLICT_REPLACE)
            .execute(CallLogEntry().apply { strippedNumber = number; datetime = System.currentTimeMillis(); created = datetime })
        TaskBridge(4).createJunkSmsRequest(SmsMessage2("0312340078", null, "junk", "junk", 7000L, true, 7000L)).blockingGet()
        val activity = Robolectric.buildActivity(AuHistoriesActivity::class.java).setup().get()
        idle()
        val tabs = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PhoneTabsFragment
        val calls = tabs.childFragmentManager.fragments.filterIsInstance<ItemsFragment>().single()
        val sms = tabs.childFragmentManager.fragments.filterIsInstance<JunkSmsFragment>().single()
        // Index of the expandable row for the inserted number; -1 until the adapter has loaded it.
        val row = { calls.mAdapter.currentItems.indexOfFirst { (it as? ExpandableHistoryItem)?.numberInfo?.phoneNumber?.stripped == number } }
        waitFor { row() >= 0 }
        val smsAdapter = sms.binding.recyclerView.adapter as FlexibleAdapter<*>
        // The junk SMS tab loads on its own, so it is polled for as well.
        waitFor { smsAdapter.currentItems.any { (it as JunkSmsItem).junkSms.normalizedNumber == "0312340078" } }
        assertTrue(smsAdapter.currentItems.any { (it as JunkSmsItem).junkSms.normalizedNumber == "0312340078" })

        // The row opens to its buttons: dial, then the register dialog of the tabs.
        calls.mAdapter.expand(row())
        idle()
        // The opened row, bound again as when it scrolls back into view, offers to close.
        calls.mAdapter.notifyItemChanged(row())
        // notifyItemChanged before holderAt makes the row bind again. executePendingBindings
        // applies the bound values before the visibilities are read.
        val parent = (holderAt(calls.binding.recyclerView, row()) as ExpandableHistoryItem.HistoryItemViewHolder).binding
        parent.executePendingBindings()
        assertEquals(View.VISIBLE, parent.secondButton.visibility)
        assertEquals(View.GONE, parent.actionButton.visibility)
        // The child row right after the expanded parent holds the four buttons.
        val buttons = (holderAt(calls.binding.recyclerView, row() + 1) as ChildHistoryItem.ChildHistoryViewHolder).binding
        buttons.fourthButton.performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_DIAL, dial.action)
        assertTrue(dial.dataString!!.startsWith("tel:"))
        buttons.secondButton.performClick()
        // The web search is started from the application, not the activity, so it is read from the
        // application's shadow.
        val search = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_WEB_SEARCH, search.action)
        // Hyphens are removed before comparing, so a formatted query still matches the bare
        // number.
        assertEquals(number, search.getStringExtra(android.app.SearchManager.QUERY)!!.replace("-", ""))
        buttons.firstButton.performClick()
        buttons.thirdButton.performClick()
        // Both dialogs are committed as child fragments of the tabs fragment and exist only after
        // the looper runs.
        idle()
        assertTrue(tabs.childFragmentManager.fragments.any { it is RegisterInfoDialog })
        assertTrue(tabs.childFragmentManager.fragments.any { it is CallBlockDialogFragment })
    }

    @Test
    fun historyDetailShowsTheNumberDialsCopiesAndOpensTheRegisterAndBlockDialogs() {
        // TelNumber is the extra the detail screen reads its number from.
        val intent = Intent(RuntimeEnvironment.getApplication(), AuHistoryDetailActivity::class.java).putExtra("TelNumber", "0312340088")
        val activity = Robolectric.buildActivity(AuHistoryDetailActivity::class.java, intent).setup().get()
        idle()
        val shown = activity.findViewById<TextView>(R.id.phone_number)
        // The shown number is compared with its hyphens removed.
        assertEquals("0312340088", shown.text.toString().replace("-", ""))
        val detail = rootBinding(activity) as HistoryDetailBinding
        detail.callButton.performClick()
        assertEquals("tel:0312340088", shadowOf(activity).nextStartedActivity.dataString)
        // A long click must copy exactly the displayed text, as plain text.
        shown.performLongClick()
        val clip = (activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(shown.text.toString(), clip.getItemAt(0).text.toString())
        assertTrue(clip.description.hasMimeType("text/plain"))
        detail.registerInfoButton.performClick()
        detail.nuisanceListButton.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is RegisterInfoDialog })
        assertTrue(activity.supportFragmentManager.fragments.any { it is CallBlockDialogFragment })
    }

    @Test
    fun denyListShowsTheDeniedNumberEditsItAndDeletesItAfterConfirming() {
        val number = "0312340099"
        // The deny flag puts the record on the list this screen shows; blockingAwait waits until
        // it is stored.
        RecordRepository().loadSingle(RegisterInfo().apply {
            inputNumber = number; normalizedNumber = number; name = "Deny"; setFlag(RegisterInfo.RegisterInfoFlag.deny)
        }).blockingAwait()
        val activity = Robolectric.buildActivity(NuisanceNumberListActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<NuisanceNumberListFragment>().single()
        val list = fragment.binding.numberList
        val adapter = list.adapter as NuisanceNumberListAdapter
        val row = { adapter.items.indexOfFirst { it.number == number } }
        waitFor { row() >= 0 }

        // Rows of this adapter are cast to BaseJunkSmsAdapter's holder, whose binding has the
        // action button.
        val holder = holderAt(list, row()) as app.ui4.BaseJunkSmsAdapter.SmsItemViewHolder
        holder.binding.actionButton.performClick()
        idle()
        assertTrue(fragment.childFragmentManager.fragments.any { it is CallBlockDialogFragment })
        // Clicking the row opens a confirmation, and its positive button deletes the number.
        holder.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { row() < 0 }
        assertTrue(row() < 0)
        // The my_list_number table is read directly, so the number is shown gone from storage as
        // well as from the list.
        val left = AppContextHolder.database.connection.rawQuery("SELECT input_number FROM my_list_number")
        // generateSequence walks the cursor until moveToNext returns false, yielding each
        // input_number.
        assertTrue(generateSequence { if (left.moveToNext()) left.getString(0) else null }.none { it == number })
    }

    @Test
    fun settingsShowTheStoredLevelAndKeepThePushSwitch() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        // With nothing stored yet, the low button is the one checked.
        assertTrue(activity.findViewById<RadioButton>(R.id.settings_priority_low_btn).isChecked)
        // Below API 36 the outgoing level HIGH needs no role request.
        activity.findViewById<RadioButton>(R.id.settings_priority_high_btn).performClick()
        // The same BlockSettings instance is queried after each change, so its answers follow what
        // is stored at that moment.
        val stored = com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings()
        assertTrue(stored.isOutgoingBlackDangerRejected() && stored.isOutgoingBlackWarnRejected())
        // Switching the toggle off is written to the push store at once.
        activity.binding!!.toggleSwitch.isChecked = false
        assertEquals(false, PushNotifier().counterStore.getBoolean(PushNotifier.PushStateKey.PUSH_ENABLED, true))
        // Without +Message installed the link button says so.
        activity.binding!!.applyButton.performClick()
        assertEquals("＋メッセージが見つかりません", ShadowToast.getTextOfLatestToast())
        // Each choice and button says what it does: no placeholder, and no two alike.
        val b = activity.binding!!
        val words = listOf(b.optionA, b.optionB, b.optionC, b.optionD, b.optionE, b.optionF, b.optionG, b.optionH,
            b.optionI, b.optionJ, b.optionK, b.applyButton, b.toggleSwitch).map { it.text.toString() }
        // The list itself is the failure message, so a failure shows every text.
        assertTrue(words.toString(), words.none { it.isBlank() || it == "-" || it == "OK" })
        // The set has as many elements as the list only when no two texts repeat.
        assertEquals(words.size, words.toSet().size)
        // The redirection role's request comes back with only the screening role held: HIGH falls back to LOW.
        val roleManager = activity.getSystemService(RoleManager::class.java)
        val roles = shadowOf(roleManager)
        // Both roles are available but only screening is held, so the redirection request comes
        // back without that role.
        roles.addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        roles.addAvailableRole(RoleManager.ROLE_CALL_REDIRECTION)
        roles.addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        // The role request is started for a result and answered with RESULT_OK by hand. The
        // activity then has to find the role not held and fall back.
        activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION), 3723)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(activity.findViewById<RadioButton>(R.id.settings_priority_low_btn).isChecked)
        assertFalse(stored.isOutgoingBlackDangerRejected() || stored.isOutgoingBlackWarnRejected())

        // A middle level, which has no button, opens with none checked and stays stored.
        stored.applyIncomingLevel(com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings.Level.MIDDLE)
        stored.applyOutgoingLevel(com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings.Level.MIDDLE)
        val middle = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        // -1 is RadioGroup's value for no checked button.
        assertEquals(-1, (middle.binding as app.binding.CallBlockSettingsBinding).levelGroup.checkedRadioButtonId)
        assertFalse(middle.findViewById<RadioButton>(R.id.settings_priority_low_btn).isChecked || middle.findViewById<RadioButton>(R.id.settings_priority_high_btn).isChecked)
        // The middle level rejects danger but not warn, for both incoming and outgoing calls.
        assertTrue(stored.isIncomingBlackDangerRejected() && !stored.isIncomingBlackWarnRejected())
        assertTrue(stored.isOutgoingBlackDangerRejected() && !stored.isOutgoingBlackWarnRejected())
    }

    @Test
    fun appInfoShowsTheVersionAndLastBackgroundRunAndOpensLicencesAndSerial() {
        // A fixed last background success time. The screen must show it as yyyy/MM/dd HH:mm in the
        // Japanese locale, in the default time zone.
        configPrefs().putLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, 1_700_000_000_000L)
        val activity = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        idle()
        val info = rootBinding(activity) as AppInfoBinding
        assertEquals("4.3.1", info.subtitleView.text.toString())
        assertEquals(java.text.SimpleDateFormat("yyyy/MM/dd HH:mm", java.util.Locale.JAPAN).format(java.util.Date(1_700_000_000_000L)),
            info.valueView.text.toString())
        info.firstButton.performClick()
        assertEquals(OpenSourceLicenseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        info.secondButton.performClick()
        // The second button opens a dialog titled with the serial number label.
        assertEquals("シリアル番号", titleOf(ShadowDialog.getLatestDialog()))
    }

    @Test
    fun tutorialFromTheMenuPagesAndClosesWithoutAStartResult() {
        val menu = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        idle()
        val drawerList = firstListView(menu.window.decorView)
        // USAGE's ordinal selects the tutorial row. The intent it starts is then used to build the
        // tutorial activity.
        drawerList.performItemClick(drawerList, SettingsPresenter.SettingsItem.USAGE.ordinal, 0L)
        val intent = shadowOf(menu).nextStartedActivity
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get()
        tutorial.findViewById<View>(R.id.next).performClick()
        // next and previous move the pager one page each way from page 0.
        assertEquals(1, tutorial.pager.currentItem)
        tutorial.findViewById<View>(R.id.previous).performClick()
        assertEquals(0, tutorial.pager.currentItem)
        tutorial.findViewById<View>(R.id.close).performClick()
        assertTrue(tutorial.isFinishing)
        // Closing finishes the activity without setting a result, which leaves RESULT_CANCELED.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(tutorial).resultCode)
    }

    /**
     * Reads the node the forms push to and returns the field map stored under the given title in
     * the newest entry.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pushed(title: String) =
        (FirebaseDatabase.getInstance().read("tobilaphone") as Map<String, Map<String, Map<String, String>>>)
            .values.last()[title]!!

    @Test
    fun bugReportAndFunctionRequestPushTheirTextAndThank() {
        val report = Robolectric.buildActivity(BugReportActivity::class.java).setup().get()
        report.binding.addressInput.setText("落ちる")
        report.binding.saveButton.performClick()
        idle()
        // The string at the number passed to getString is the title the form is pushed under.
        // Within it, the typed text is keyed by the label shown in the third value view.
        assertEquals("落ちる", pushed(report.getString(2131820901))[report.binding.thirdValueView.text.toString()])
        // A dialog is showing once the push has gone through.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val request = Robolectric.buildActivity(FunctionRequestActivity::class.java).setup().get()
        request.binding.inputField.setText("夜間モード")
        request.binding.submitButton.performClick()
        idle()
        // The request form is checked the same way: the typed text is keyed by the message view's
        // label.
        assertEquals("夜間モード", pushed(request.getString(2131820902))[request.binding.messageView.text.toString()])
    }
}
