/*
 * Copies the name shown on the history detail screen to the clipboard as plain text when it is
 * long-pressed. It confirms with a long toast and logs an analytics event to Firebase with an
 * empty parameter bundle. Returning true marks the long press as handled, so no other long-click
 * handling follows.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.analytics2.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.R
import app.inject.AppContextHolder

internal class NameCopyLongClickListener(
    private val textView: TextView,
    private val activity: AuHistoryDetailActivity
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val activity: AuHistoryDetailActivity = activity
        // The text is read at press time, so the clip holds whatever the view shows then.
        val item: ClipData.Item = ClipData.Item(textView.getText())
        val mimeType: Array<String?> = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
        // text_data is only the clip's label, and the one-entry MIME array declares the content as
        // plain text.
        val cd: ClipData = ClipData(ClipDescription("text_data", mimeType), item)
        val cm: ClipboardManager =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(cd)
        Toast.makeText(activity, activity.getResources().getString(R.string.clip_name), Toast.LENGTH_LONG)
            .show()
        val event: AnalyticsEvent = AnalyticsEvent.TAP_HISTORY_DETAIL_CLIPBOARD_NAME
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, bundle)
        return true
    }
}
