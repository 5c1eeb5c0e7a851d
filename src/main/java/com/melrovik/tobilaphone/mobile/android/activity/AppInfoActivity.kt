/*
 * Shows the app information screen. onCreate binds the layout to this activity and a new
 * AppStatusHolder, sets up the toolbar with an up arrow, attaches long-press listeners to the
 * serial and license id text views, hides the title view, pads for the keyboard and logs a screen
 * event. The up arrow finishes the activity. showOpenSourceLicense and showSerialNumber take a
 * View, the signature a layout click handler needs, and ignore it.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import app.analytics.AnalyticsEvent
import app.binding.AppInfoBinding
import app.inject.AppContextHolder
import app.ui3.DialogFactory
import app.viewmodel.AppStatusHolder
import com.melrovik.tobilaphone.mobile.android.R

class AppInfoActivity : BaseActivity() {
    override val requiresLicense: Boolean = true

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<AppInfoBinding>(this, R.layout.activity_app_info)

        val viewModel = AppStatusHolder(0)
        binding.setActivity(this)
        binding.viewModel = viewModel

        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.title_app_info)
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // シリアル長押し
        findViewById<TextView>(R.id.tv_serial).apply {
            // Haptic feedback is off, so a long press here gives no vibration.
            isHapticFeedbackEnabled = false
            setOnLongClickListener(AppInfoClockLongClickListener(this@AppInfoActivity))
        }

        // ライセンスID長押し
        findViewById<TextView>(R.id.tv_license_id).apply {
            isHapticFeedbackEnabled = false
            setOnLongClickListener(AppInfoLongClickListener(this@AppInfoActivity))
        }

        binding.titleView.visibility = View.GONE

        binding.root.setupKeyboardPadding(InsetTarget.Margin)

        AnalyticsEvent.Screen_App_Info_Page.log()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This is the up arrow enabled above; finishing returns to the previous screen instead
            // of starting a new one.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun showOpenSourceLicense(@Suppress("UNUSED_PARAMETER") v: View) {
        startActivity(Intent(this@AppInfoActivity, OpenSourceLicenseActivity::class.java))
    }

    @Suppress("UNUSED_PARAMETER")
    fun showSerialNumber(v: View) {
        // ANDROID_ID comes from the secure settings; it can be null and is passed to the dialog as
        // is.
        val serialNumber:String? = Settings.Secure.getString(AppContextHolder.context.contentResolver, Settings.Secure.ANDROID_ID)
         val dialog = DialogFactory.createRetryDialog(this, "シリアル番号", serialNumber)
            dialog.show()
    }
}
