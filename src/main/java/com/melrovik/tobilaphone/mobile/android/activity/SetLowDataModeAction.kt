/*
 * A dialog action that switches outgoing blocking to the LOW level, checks the matching radio
 * button to keep the UI in step, shows a toast and clears the call redirection dialog.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.widget.RadioButton
import android.widget.Toast
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings

class SetLowDataModeAction(val settingsActivity: SettingsActivity) : () -> Unit {
    override fun invoke() {
        settingsActivity.appSettings.applyOutgoingLevel(BlockSettings.Level.LOW)
        settingsActivity.findViewById<RadioButton>(R.id.settings_priority_low_btn).isChecked = true
        Toast.makeText(settingsActivity, R.string.low_data_mode, Toast.LENGTH_LONG).show()
        settingsActivity.callRedirectionDialog!!.dismiss()
        settingsActivity.callRedirectionDialog = null
    }
}
