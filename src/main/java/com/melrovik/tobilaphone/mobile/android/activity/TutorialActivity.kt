/*
 * Shows the tutorial pages in a ViewPager with previous, next and close buttons. The AppStartFlag
 * extra, set by createIntent, switches between first-launch mode and a normal visit. It changes
 * the close button's label, what back does, whether RESULT_OK is returned and which screen event
 * is logged on resume. requiresLicense returns false, so BaseActivity's resume checks skip this
 * screen.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.ui4.TutorialPagerAdapter
import com.melrovik.tobilaphone.mobile.android.R

class TutorialActivity : BaseActivity() {
    lateinit var pager: ViewPager
    private var pageCount = 0

    override fun requiresLicense(): Boolean {
        return false
    }

    /**
     * Read from the intent in onCreate, and false when the extra is missing.
     */
    private var startFlag = false

    override fun onBackPressed() {
        if (!startFlag) {
            super.onBackPressed()
            return
        }
        // On the first launch, back steps through the pages instead of leaving.
        val currentItem = pager!!.getCurrentItem()
        if (currentItem == 0) {
            finish()
        }
        pager!!.setCurrentItem(currentItem - 1)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_layout)
        startFlag = intent.getBooleanExtra("AppStartFlag", false)
        val adapter:TutorialPagerAdapter = TutorialPagerAdapter(this)
        pager = findViewById(R.id.viewpager)
        pager!!.setAdapter(adapter)
        val nextButton: Button = findViewById(R.id.next)
        val previousButton: Button = findViewById(R.id.previous)
        val closeButton: Button = findViewById(R.id.close)
        if (!startFlag) {
            // The label is set here only for a normal visit, so in first-launch mode the layout's
            // own text stays.
            closeButton.setText("閉じる")
        }
        // ViewPager clamps out-of-range indexes, so tapping next on the last page, or previous on
        // the first, leaves the pager where it is.
        nextButton.setOnClickListener({ v: View? ->
            pager!!.setCurrentItem(
                pager!!.getCurrentItem() + 1
            )
        })
        previousButton.setOnClickListener({ v: View? ->
            pager!!.setCurrentItem(
                pager!!.getCurrentItem() - 1
            )
        })
        // On the first launch this is the start button: RESULT_OK lets the startup step pass.
        closeButton.setOnClickListener({ v: View? ->
            if (startFlag) setResult(RESULT_OK)
            finish()
        })
        // Taken once from the adapter, and the page listener uses it to find the last page.
        pageCount = adapter.count
        pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 4 pages, position 0 disables previous, position 3 disables next, and
                // positions 1 or 2 enable both.
                if (position == 0) {
                    previousButton.setEnabled(false)
                } else if (position == pageCount - 1) {
                    nextButton.setEnabled(false)
                } else {
                    previousButton.setEnabled(true)
                    nextButton.setEnabled(true)
                }
            }
        })
        // Applies the system bar insets to the content view on Android 15 and later.
        val insetView: View? = findViewById(R.id.mainLinear)
        val insetTarget: BaseActivity.InsetTarget = BaseActivity.InsetTarget.Margin
        if (Build.VERSION.SDK_INT >= 35 && insetView != null) {
            // Only the top and bottom system bar sizes are applied, and left and right are left
            // alone. The insets are returned as they are.
            ViewCompat.setOnApplyWindowInsetsListener(insetView) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                when (insetTarget) {
                    BaseActivity.InsetTarget.Margin -> v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = bars.top
                        bottomMargin = bars.bottom
                    }

                    BaseActivity.InsetTarget.Padding -> v.updatePadding(
                        top = bars.top,
                        bottom = bars.bottom,
                    )
                }
                insets
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // Separate screen events tell first-launch views apart from later visits.
        if (startFlag) {
            EventLogger.logEvent(AnalyticsEvent.Screen_First_Tutorial)
        } else {
            EventLogger.logEvent(AnalyticsEvent.Screen_Tutorial)

        }
    }


    companion object {
        @JvmStatic
        fun createIntent(context: Context, appStartFlag: Boolean): Intent {
            val intent: Intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra("AppStartFlag", appStartFlag)
            return intent
        }
    }
}
