package callbacks;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionCallback;
import app.startup.PermissionStep;

/**
 * Kind 7: the OK button of the permission explanation; asks the system for the permissions still
 * missing.
 */
public final class CallbackRunnable implements ActionCallback {
    public final int kind;
    public final PermissionStep step;
    public final AppCompatActivity activity;

    public CallbackRunnable(int kind, PermissionStep step, AppCompatActivity activity) {
        this.kind = kind;
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        step.requestMissingPermissions(activity);
    }
}
