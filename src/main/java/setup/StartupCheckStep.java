package setup;

import app.startup.StartupStep;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;

/**
 * Startup check after customer registration. Its callers give it no condition of its own, so it
 * counts as done and the wizard passes over it; if started it moves straight on.
 */
public final class StartupCheckStep implements StartupStep {
    public final StartupActivity activity;

    public StartupCheckStep(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void start() {
        complete();
    }

    @Override
    public void complete() {
        activity.advance();
    }

    @Override
    public void skip() {
        activity.advance();
    }

    @Override
    public boolean isCompleted() {
        return true;
    }
}
