/*
 * Hosts the history tabs. onCreate adds a PhoneTabsFragment on first creation only, opening the
 * tab named in the intent or else the left one. It then reads intent extras to show either a
 * register-info or call-block dialog for a phone number, or the monthly report dialog. Both back
 * and the up arrow return to AuMainMenuActivity with CLEAR_TOP and then finish. The delete-all
 * menu item asks for confirmation before deleting, and onResume cancels posted detection
 * notifications and resets their counter.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.dialogs.CallBlockDialogFragment
import app.dialogs.RegisterInfoDialog
import app.dialogs.ReportNoticeDialog
import app.phone.PhoneNumber
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import app.notification.DetectionNotifier
import app.notification.NotificationUtil
import app.ui.PhoneTabsFragment
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R

class AuHistoriesActivity : BaseActivity() {
    /** The database the call and SMS histories are read from and deleted in. */
    val databaseHolder: AppDatabase get() = AppContextHolder.database
    override val requiresLicense: Boolean = true

    /**
     * Going back does not just pop this activity. It restarts the main menu with CLEAR_TOP, which
     * removes any activities above an existing main menu instance, and then finishes this one.
     */
    override fun onBackPressed() {
        Intent(this, AuMainMenuActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_au_histories)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.title_histories)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Skipped on recreation because the fragment manager restores the fragment itself; adding
        // it again would put a second copy in the container.
        if (savedInstanceState == null) {
            // as? yields null for a missing or differently typed extra, which then falls back to
            // Tab.Left.
            val initialTab = intent.getSerializableExtra("INITIAL_TAB") as? PhoneTabsFragment.Tab
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.fragment_container,
                PhoneTabsFragment.newInstance(initialTab ?: PhoneTabsFragment.Tab.Left)
            )
            transaction.commit()
        }

        // REGISTER_INFO is checked first, so if both flags are set only the phone-number dialog is
        // shown. The intent must carry a PhoneNumber under PHONENUMBER, because both branches cast
        // with as, which fails on null.
        if (intent.getBooleanExtra("REGISTER_INFO", false)) {
            val fragment: DialogFragment
            if (intent.getBooleanExtra("IS_NUISANCE", false)) {
                val number = intent.getSerializableExtra("PHONENUMBER") as PhoneNumber
                fragment = CallBlockDialogFragment().also { it.phoneNumber = number }
            } else {
                val number = intent.getSerializableExtra("PHONENUMBER") as PhoneNumber
                fragment = RegisterInfoDialog().also { it.phoneNumber = number }
            }
            fragment.show(supportFragmentManager, "")
        } else if (intent.getBooleanExtra("MONTHLY_REPORT", false)) {
            val dialog = ReportNoticeDialog()
            dialog.mode = -1
            dialog.show(supportFragmentManager, "")
            // The "notification" argument records where the report was opened from, alongside the
            // event.
            EventLogger.logEvent(AnalyticsEvent.Monthly_Report_Open, "notification")
        }

        findViewById<View>(R.id.histories_root).setupKeyboardPadding(InsetTarget.Margin)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_histories, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            val intent = Intent(this, AuMainMenuActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            return true
        }
        if (itemId == R.id.action_delete_all) {
            val builder = DialogFactory.createMessageDialogBuilder(
                this,
                getString(R.string.delete_all_histories_title),
                getString(R.string.delete_all_histories_message)
            )
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            // Deletes the call log; ShowToastAction then says so and the lists reload.
            builder.setPositiveButton(R.string.delete_all_histories_positive, ActionDialogListener(this, 0))
            builder.show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val notifier = DetectionNotifier()
        val preferences = notifier.counterStore
        // With a stored count of 3, the loop cancels ids 2000 through 2003, four ids, because
        // 0..count includes count; a count of 0 still cancels id 2000.
        val count = preferences.getLong(DetectionNotifier.DetectionCounter.NOTIFY_COUNT, 0L).toInt()
        // Detection notifications are posted with ids starting at 2000
        for (i in 0..count) {
            NotificationUtil.getNotificationManager().cancel(i + 2000)
        }
        // The counter is reset only after the cancel loop has read it, so the next resume cancels
        // only notifications counted after this point.
        preferences.putLong(DetectionNotifier.DetectionCounter.NOTIFY_COUNT, 0L)
    }

    /** Tells the user the histories were deleted. */
    class ShowToastAction(private val activity: AuHistoriesActivity) : () -> Unit {
        /**
         * Implements the () -> Unit function type, so it can be passed where a plain callback is
         * expected; the activity it holds supplies the toast's context.
         */
        override fun invoke() {
            Toast.makeText(activity, R.string.delete_all_histories_done, Toast.LENGTH_SHORT).show()
        }
    }
}
