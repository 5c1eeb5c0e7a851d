package core;

import app.startup.StartupStep;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;

/**
 * Startup step whose condition always holds (like activity.TrueFilterLambda): it always counts as
 * done, so the wizard passes over it; if started it moves straight on.
 */
public class TrueFilterStep implements StartupStep {
    public final StartupActivity activity;

    public TrueFilterStep(StartupActivity activity) {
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
