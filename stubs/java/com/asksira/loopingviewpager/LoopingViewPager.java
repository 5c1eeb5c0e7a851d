package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the LoopingViewPager library (not served by the registry): a plain ViewPager, which
 * gives the guide screen its paging; the endless wrap-around is not reproduced.
 */
public class LoopingViewPager extends ViewPager {
  public LoopingViewPager(Context context) {
    super(context);
  }

  public LoopingViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
