package setup;

import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import core.TrueFilterStep;

/**
 * Startup check after customer registration. Its callers give it no condition of its own, so it
 * behaves as TrueFilterStep: it counts as done and the wizard passes over it.
 */
public final class StartupCheckStep extends TrueFilterStep {
    public StartupCheckStep(StartupActivity activity) {
        super(activity);
    }
}
