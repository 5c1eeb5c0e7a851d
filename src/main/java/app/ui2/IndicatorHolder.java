/*
 * Stores a new animation state in the session's repository and asks the page indicator view to
 * redraw with it; animationManager must be set before the call.
 */
package app.ui2;

import app.bridge.ResultHolder;
import app.indicator.IndicatorState;
import app.session.SessionHolder;

import android.view.View;

import androidx.annotation.Nullable;

import com.rd.PageIndicatorView;

public final class IndicatorHolder {
    public SessionHolder animationManager;
    public PageIndicatorView pageIndicatorView;
    public ResultHolder utils;

    public final void setAnimation(@Nullable IndicatorState state) {
        this.animationManager.repository.state = state;
        View view = this.pageIndicatorView;
        // When the view is unset, the state is still stored but no redraw is requested.
        if (view != null) {
            view.invalidate();
        }
    }
}
