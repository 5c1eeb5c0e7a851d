package app.calls;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

/**
 * The cancel kind of the merged {@link CallLogLoader}: androidx's fragment-transition helper
 * (a library copy under a minified name). Stays on left-out.txt.
 */
public final class CallLogLoaderKinds implements CancellationSignal.OnCancelListener {
    public Object first;
    public Object second;
    public Object third;

    @Override
    public void onCancel() {
        Transition transition = (Transition) this.second;
        Runnable endRunnable = (Runnable) this.third;
        FragmentTransitionSupport.a((Runnable) this.first, transition, endRunnable);
    }

}
