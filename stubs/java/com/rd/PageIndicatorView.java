/*
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no reachable registry
 * serves. The app only holds it as the onboarding layout's page-indicator view; it draws nothing.
 */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
