/*
 * Saves the push notification switch state each time it changes, under the PUSH_ENABLED key of the
 * settings activity's push store.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.widget.CompoundButton
import app.notification.PushNotifier

class PushToggleListener(val settingsActivity: SettingsActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        settingsActivity.pushSettings.counterStore.putBoolean(PushNotifier.PushStateKey.PUSH_ENABLED, isChecked)
    }
}
