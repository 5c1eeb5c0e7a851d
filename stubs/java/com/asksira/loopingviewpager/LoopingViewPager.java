/*
 * Stand-in for LoopingViewPager (com.asksira.android:loopingviewpager), which no reachable registry
 * serves. The app only holds it as the onboarding layout's pager; it is a plain ViewPager that does
 * not loop.
 */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    public LoopingViewPager(Context context) {
        super(context);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
