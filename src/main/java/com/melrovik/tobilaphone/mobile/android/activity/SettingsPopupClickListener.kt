/*
 * Replaces any current popup with a fresh NamePopup and logs a tap event to Firebase Analytics
 * with an empty parameter bundle.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Bundle
import android.view.View
import app.analytics2.AnalyticsEvent
import app.call.popup.NamePopup
import app.call.popup.PopupManager
import app.inject.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

class SettingsPopupClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // The old popup is stopped before the reference is replaced; after that the stop call can
        // no longer reach it.
        PopupManager.currentPopup?.stop()
        val popup = NamePopup(PopupManager.application)
        PopupManager.currentPopup = popup
        // refresh runs before start so the popup has its data when it appears.
        popup.refresh()
        PopupManager.currentPopup?.start()
        val event = AnalyticsEvent.TAP_SETTING_POPUP
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
    }

}
