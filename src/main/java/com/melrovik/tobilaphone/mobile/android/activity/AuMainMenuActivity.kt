/*
 * Runs the main menu screen, made of a drawer list driven by SettingsPresenter, a LicenseFragment
 * in R.id.frame, and a toolbar drawer toggle whose icon can show a badge. onCreate adds the
 * fragment only on first creation and migrates two preference values. On a first run it checks the
 * Plus Message link state on an io thread and passes the result to a dialog presenter on the main
 * thread. onResume may show a review request, sizes the link status area and refreshes the news
 * badges; a StatusEvent RECEIVED also refreshes the badges while the activity is registered. The
 * presenter calls back through SettingsView to show and hide a loading dialog and to request a
 * refresh.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppContextHolder
import common.BadgeDrawable
import app.binding.DrawerBinding
import io.reactivex.rxjava3.core.Single
import insets.InsetsListener
import app.notification.PushNotifier
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pelralio.PelraLioChecker
import pluslink.Dispatcher
import pluslink.FragmentCallback
import pluslink.LinkDialogPresenter
import pluslink.PlusMessageCallback
import status.StatusEvent
import status.StatusKind
import app.ui.LicenseFragment
import app.viewmodel.SettingsPresenter
import java.lang.ref.WeakReference

/**
 * AU版のメイン画面/メニュー画面
 */
class AuMainMenuActivity : BaseActivity(), SettingsPresenter.SettingsView {

	override val adEnabled = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// After a recreation the fragment manager restores the LicenseFragment on its own, so
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			run {
				supportFragmentManager.beginTransaction().let { transaction ->
					val licenseFragment = LicenseFragment()
					// pendingAction is the "first_open" extra, and it is null when the intent
					// lacks it.
					licenseFragment.pendingAction = this.intent.getStringExtra("first_open")
					transaction.add(R.id.frame, licenseFragment)
					transaction.commit()
				}
			}
			EventLogger.logEvent(AnalyticsEvent.Screen_Au_Main_Page)
		}

		// commit only schedules the transaction, so the R.id.frame container created here exists
		// by the time the fragment is attached.
		val binding: DrawerBinding = DataBindingUtil.setContentView(this, R.layout.activity_au_main_menu)
		// The presenter holds the activity only through a WeakReference, so it does not keep the
		// activity alive.
		viewModel = SettingsPresenter(WeakReference(this))
		binding.viewModel = viewModel
		binding.list.onItemClickListener = MainMenuItemClickListener(this)
		// Must be set before the toggle is built and before showLoading, hideLoading or onKeyDown
		// use it.
		drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout

		// ツールバー
		val toolbar = findViewById<Toolbar>(R.id.toolbar2)
		toolbar?.let {
			it.setTitle(R.string.app_name)
			it.setTitleTextAppearance(this, R.style.TextAppearance_Title)
		}
		setSupportActionBar(toolbar)

		toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar,
			R.string.drawer_open, R.string.drawer_close)
		// ドロワー
		toggle.isDrawerIndicatorEnabled = true
		// syncState makes the icon match the drawer's current open or closed state.
		toggle.syncState()

		// badgeDrawerArrowDrawable is only assigned here, and updateDrawerBadge reads it, so this
		// branch has to run for the badge calls to work.
		supportActionBar?.themedContext?.let {
			badgeDrawerArrowDrawable = BadgeDrawable(it)
			toggle.drawerArrowDrawable = badgeDrawerArrowDrawable
		}
		// As a drawer listener, the toggle animates its icon while the drawer slides.
		drawerLayout.addDrawerListener(toggle)

		// Android 15以降はインセットをマージンとして適用する
		val root: View? = binding.root
		val insetTarget = BaseActivity.InsetTarget.Margin
		if (Build.VERSION.SDK_INT >= 35 && root != null) {
			ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(insetTarget, 20))
		}

		val linkDialog = LinkDialogPresenter()
		val fragmentManager = supportFragmentManager
		val prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
		// The same two migrateLong calls run again on every onResume.
		prefs.migrateLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
		prefs.migrateLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")

		val checker = PelraLioChecker(this)
		// While a link is active, the first-time flag is set, so the branch below is skipped from
		// then on. Otherwise that branch runs only while the key is absent.
		if (checker.isLinking()) {
			prefs.putBoolean(ConfigStore.ConfigKey.DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG, true)
		} else if (!prefs.contains(ConfigStore.ConfigKey.DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG)) {
			// 初回のみ、プラスメッセージ連携の状態をバックグラウンドで確認して結果を画面に渡す
			val initialState = if (prefs.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE, true))
				PelraLioChecker.PelraLioState.OK
			else
				PelraLioChecker.PelraLioState.PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE
			val source = Single.just(initialState)
			// PlusMessageCallback runs on an io thread because of subscribeOn. The result comes
			// back on the main thread, where success goes to FragmentCallback and an error goes to
			// Dispatcher.
			val single = source.map(PlusMessageCallback(checker))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
			single.subscribe(FragmentCallback(linkDialog, fragmentManager), Dispatcher)
		}
	}

	lateinit var viewModel: SettingsPresenter
	/**
	 * Set only by showLoading.
	 */
	private lateinit var progressDialog: ProgressDialog

	fun showLoading() {
		// The drawer is disabled while loading, so the menu can't be used until hideLoading runs.
		drawerLayout.isEnabled = false
		progressDialog = ProgressDialog(this)
		progressDialog.setMessage(this.getString(R.string.progress_message_loading))
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
		progressDialog.setCancelable(false)
		progressDialog.setCanceledOnTouchOutside(false)
		progressDialog.show()
	}

	/**
	 * This must follow a showLoading call, because progressDialog is lateinit and is not checked
	 * here. The dismiss is skipped while the activity is finishing.
	 */
	fun hideLoading() {
		drawerLayout.isEnabled = true
		if (!progressDialog.isShowing) {
			return
		}

		if (!isFinishing) {
			progressDialog.dismiss()
		}
	}

	/** A logout has started; the presenter's handlers end it through onLoadingFinished. */
	override fun onLoggedOut() = showLoading()

	override fun onLoadingFinished() = hideLoading()

	/** The licence may have changed: the menu's licence rows and badges are read again. */
	override fun onRefreshRequested() {
		(supportFragmentManager.findFragmentById(R.id.frame) as? LicenseFragment)?.refreshLicenseState()
		// The as? cast does nothing when the fragment in frame is missing or of another type.
		updateNewsBadgeState()
		updateDrawerBadge()
	}

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
	private lateinit var badgeDrawerArrowDrawable: BadgeDrawable

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		return when (keyCode) {
			// 戻るキーが押された
			KeyEvent.KEYCODE_BACK -> {
				// isDrawerVisible is true even while the drawer is partly open. In that case Back
				// only closes it and consumes the key.
				if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
					drawerLayout.closeDrawers()
					true
				} else {
					super.onKeyDown(keyCode, event)
				}
			}
			else -> super.onKeyDown(keyCode, event)
		}
	}

	override fun onResume() {
		super.onResume()
		val prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
        prefs.migrateLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
        prefs.migrateLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")

		// 評価依頼が要求されているか、未評価で自動ブロックかポップアップが3回以上なら
		if (prefs.getBoolean(ConfigStore.ConfigKey.REVIEW_REQUEST_REQUEST, false)
			|| !prefs.contains(ConfigStore.ConfigKey.IS_REVIEWED)
			&& (prefs.getLong(ConfigStore.ConfigKey.AUTO_BLOCK_COUNT, 0L).toInt() > 2
				|| prefs.getLong(ConfigStore.ConfigKey.POPUP_COUNT, 0L).toInt() > 2)
		) {
			// && binds tighter than ||, so the dialog shows when a review was requested, or when
			// IS_REVIEWED is absent and either count is above 2. For example, AUTO_BLOCK_COUNT 3
			// with no IS_REVIEWED key shows it. Both flags are written before the dialog,
			// whichever button is pressed, so it won't show again unless a request is set.
			prefs.putBoolean(ConfigStore.ConfigKey.REVIEW_REQUEST_REQUEST, false)
			prefs.putBoolean(ConfigStore.ConfigKey.IS_REVIEWED, true)
			// 評価依頼ダイアログ
			val builder = AlertDialog.Builder(this)
			builder.setTitle(getString(R.string.ReviewPopupTitle))
				.setMessage(String.format(getString(R.string.ReviewPopupMsg), getString(R.string.app_label)))
				.setPositiveButton("評価する", ActionDialogListener(this, 1))
				.setNegativeButton("閉じる", DialogClickListener(3))
				.show()
		}

		// プラスメッセージ連携中ならリンク状態を表示する。
		run {
			val checker = PelraLioChecker(this)
			val visibility = checker.isLinking()
			findViewById<LinearLayout>(R.id.pelralio_link_status).visibility = if (visibility) View.VISIBLE else View.GONE
			val heightvalue = if (visibility) 66 else 30 // dp
			val scale = resources.displayMetrics.density
			val params = findViewById<FrameLayout>(R.id.StateParent).layoutParams
			// Converts dp to px, with +0.5 for rounding. At density 2.0, 66 dp gives 132.5, stored
			// as 132; at 3.0, 30 dp gives exactly 90.
			params.height = (heightvalue * scale + 0.5).toInt()
		}

		//NEWSの「未読」バッジ
		updateNewsBadgeState()
		updateDrawerBadge()
	}

	override fun onStart() {
		super.onStart()
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		super.onStop()
		EventBus.getDefault().unregister(this)
	}

	override fun onDestroy() {
		// showLoading may never have run, so the lateinit must be checked before it is read.
		if (::progressDialog.isInitialized && progressDialog.isShowing) {
			progressDialog.dismiss()
		}
		super.onDestroy()
	}

	/**
	 * MAIN delivery lets the badge views be updated even when the event is posted from a
	 * background thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: StatusEvent) {
		when (event.kind) {
			StatusKind.RECEIVED -> {
				updateNewsBadgeState()
				updateDrawerBadge()
			}
			else -> {}
		}
	}

	/**
	 * When NEWS_BADGE is set, only the APP_NOTIFICATION row is made visible and the other rows
	 * keep their state. When it is clear, every row is hidden. The index relies on viewModel.items
	 * being in SettingsItem order.
	 */
	fun updateNewsBadgeState() {
		//NEWSの「未読」バッジ
		val counter = PushNotifier()
		val notVisit = counter.counterStore.getBoolean(PushNotifier.PushStateKey.NEWS_BADGE, false)
		if (notVisit) {
			viewModel.items[SettingsPresenter.SettingsItem.APP_NOTIFICATION.ordinal].badge.set(View.VISIBLE)
		} else if (!notVisit) {
			viewModel.items.forEach {
				it.badge.set(View.INVISIBLE)
			}
		}
	}

	fun updateDrawerBadge() {
		val counter = PushNotifier()
		// This reads the same NEWS_BADGE flag as updateNewsBadgeState, so the drawer icon badge
		// agrees with the menu row.
		val notVisit = counter.counterStore.getBoolean(PushNotifier.PushStateKey.NEWS_BADGE, false)
		if (notVisit) {
			badgeDrawerArrowDrawable.invalidateSelf()
			badgeDrawerArrowDrawable.showBadge = true
		} else if (!notVisit) {
			badgeDrawerArrowDrawable.invalidateSelf()
			badgeDrawerArrowDrawable.showBadge = false
		}
	}
}
