/*
 * Hosts the nuisance-number list fragment under a toolbar with an up button. On a fresh create it
 * adds the fragment and logs a screen event. After recreation the fragment manager restores the
 * existing fragment, so it is not added again. On Android 15 and newer, window insets are applied
 * to the root view as margins. The home button finishes the activity.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.fragment.NuisanceNumberListFragment
import app.inject.AppContextHolder
import insets.InsetsListener
import app.analytics2.AnalyticsEvent

class NuisanceNumberListActivity : BaseActivity() {
    /**
     * Always true. requiresLicense returns it, so this screen always requires a license.
     */
    val homeEnabled: Boolean = true

    override fun requiresLicense(): Boolean = homeEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nuisance_number_list)

        // A null state means first creation. Adding the fragment again after recreation would put
        // a second list in the container, and the screen event would be logged twice.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, NuisanceNumberListFragment())
            fragmentTransaction.commit()
            val event = AnalyticsEvent.SCREEN_DENY_LIST
            FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
        }

        // ActionBar.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.denylist)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Android 15 以降のインセット対応
        val view: View? = findViewById(R.id.root_view)
        // The root view may be missing from the layout, so the listener is set only when the view
        // is found and the device runs Android 15 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(BaseActivity.InsetTarget.Margin, 20))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes this screen instead of navigating to a parent activity. Returning true
                // marks the event as handled.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
