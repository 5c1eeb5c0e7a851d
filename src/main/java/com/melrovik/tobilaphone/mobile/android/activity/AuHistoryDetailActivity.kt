/*
 * Shows the detail screen for the single phone number passed in the "TelNumber" extra. onCreate
 * wraps that number in a CallRecord with an empty label and unknown category, then in a
 * CallRecord2 with both times at 0, and gives it to HistoryDetailViewModel, which the data-bound
 * layout reads. The layout's handlers open the dialer or the block and register dialogs for that
 * number. The view model's resolveTypes runs on every resume and on an INSTANT_RELOAD ChangeEvent.
 * That event only arrives between onStart and onStop, while the activity is registered on the
 * default EventBus.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord2
import app.inject.AppContextHolder
import app.binding.HistoryDetailBinding
import app.dialogs.CallBlockDialogFragment
import app.dialogs.RegisterInfoDialog
import app.ui4.ChangeEvent
import insets.InsetsListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.phone.PhoneNumber
import app.analytics2.AnalyticsEvent
import app.viewmodel.HistoryDetailViewModel

/**
 * AU版の着信履歴詳細画面
 */
class AuHistoryDetailActivity : BaseActivity() {
	private lateinit var binding: HistoryDetailBinding
	/**
	 * Set in onCreate before the layout is bound; the click handlers, onResume and onEvent all
	 * read it, so none of them may run before onCreate.
	 */
	lateinit var viewModel: HistoryDetailViewModel

	override val adEnabled = true

	/**
	 * The View parameter is unused but is part of the handler signature the layout binds to.
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
	 * permission is needed.
	 */
	@Suppress("UNUSED_PARAMETER")
	fun onClickCallButton(view: View) {
		val call = Uri.parse("tel:" + viewModel.item.label.phoneNumber.rawInput)
		val it = Intent(Intent.ACTION_DIAL, call)
		startActivity(it)
		FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(AnalyticsEvent.TAP_CALL.key, Bundle())
	}

	@Suppress("UNUSED_PARAMETER")
	fun onClickNuisanceList(view: View) {
		val pNumber = viewModel.item.label.phoneNumber
		// Each dialog gets the number before show, because it reads phoneNumber once it is
		// displayed.
		val dialog = CallBlockDialogFragment()
		dialog.phoneNumber = pNumber
		dialog.show(supportFragmentManager, "")
	}

	@Suppress("UNUSED_PARAMETER")
	fun onClickRegisterInfo(view: View) {
		val pNumber = viewModel.item.label.phoneNumber
		val dialog = RegisterInfoDialog()
		dialog.phoneNumber = pNumber
		dialog.show(supportFragmentManager, "")
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		FirebaseAnalytics.getInstance(AppContextHolder.context)
			.logEvent(AnalyticsEvent.SCREEN_HISTORY_DETAIL.key, Bundle())
		// 番号
		val tel = intent.getStringExtra("TelNumber")
		// Only the number is known here, so the label is empty and the category is unknown;
		// resolveTypes fills in the rest later.
		val viewSet = CallRecord(PhoneNumber(tel), "", CallRecord.CallCategory.unknown)
		val item = CallRecord2(tel, 0L, 0L, this, viewSet)
		viewModel = HistoryDetailViewModel(this, item)

		binding = DataBindingUtil.setContentView(this, R.layout.history_detail_au)
		// Binding the activity lets the layout call the onClick handlers above.
		binding.activity = this
		binding.viewModel = viewModel
		run {
			val v = findViewById<TextView>(R.id.phone_number)
			v.setOnLongClickListener(PhoneCopyLongClickListener(v, this))
		}
		run {
			val v = findViewById<TextView>(R.id.display_name)
			v.setOnLongClickListener(NameCopyLongClickListener(v, this))
		}

        // ツールバー
        // The included toolbar takes the include's id.
        val toolbar = findViewById<Toolbar>(R.id.toolbar_include)
        toolbar.setTitle(R.string.drawer_call_history)
        setSupportActionBar(toolbar)
        // setSupportActionBar must run first; before it, supportActionBar is null and the !! would
        // throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

		// Android 15以降はインセットをマージンとして適用する
		val root: View? = binding.root
		val insetTarget = BaseActivity.InsetTarget.Margin
		// root is nullable, so it is checked along with the SDK level; below 35 no listener is set
		// and the default inset handling stays.
		if (Build.VERSION.SDK_INT >= 35 && root != null) {
			ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(insetTarget, 20))
		}
	}

	@Subscribe
	fun onEvent(e: ChangeEvent) {
		if (e.kind === ChangeEvent.ChangeKind.INSTANT_RELOAD) {
			viewModel.resolveTypes()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				// Up closes this screen, so the user returns to whichever screen started it.
				finish()
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onResume() {
		super.onResume()
		// This also runs on the first resume, right after onCreate, so the labels are resolved
		// when the screen first shows.
		viewModel.resolveTypes()
	}

	override fun onStart() {
		super.onStart()
		// Registration is paired with unregister in onStop. EventBus throws if the same subscriber
		// registers twice, so the pair must stay in matching lifecycle methods.
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		super.onStop()
		EventBus.getDefault().unregister(this)
	}
}
