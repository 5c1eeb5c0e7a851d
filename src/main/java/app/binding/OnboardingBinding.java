/*
 * Holds the views of an onboarding screen as final fields for screen code to wire up: a looping
 * pager, its page indicator, and next and skip buttons. It declares no bound variables.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;

public abstract class OnboardingBinding extends ViewDataBinding {
    @NonNull
    public final LoopingViewPager pager;
    @NonNull
    public final PageIndicatorView pageIndicator;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final Button skipButton;

    public OnboardingBinding(DataBindingComponent dataBindingComponent, View view, LoopingViewPager loopingViewPager, PageIndicatorView pageIndicatorView, Button button, Button button2) {
        // Zero observable field slots, since nothing here is data-bound.
        super((Object) dataBindingComponent, view, 0);
        this.pager = loopingViewPager;
        this.pageIndicator = pageIndicatorView;
        this.nextButton = button;
        this.skipButton = button2;
    }
}
