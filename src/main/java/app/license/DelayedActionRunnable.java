package app.license;

import android.os.Message;
import android.provider.Settings;

import app.startup.OverlayPermissionStep;

/**
 * Kind 10: the overlay step's delayed re-check; posts whether the overlay permission is now held
 * to the step's handler (true advances, false asks again).
 */
public final class DelayedActionRunnable implements Runnable {
    public final OverlayPermissionStep step;
    public final int kind;

    public DelayedActionRunnable(OverlayPermissionStep step, int kind) {
        this.step = step;
        this.kind = kind;
    }

    @Override
    public void run() {
        Message message = step.handler.obtainMessage();
        message.obj = Settings.canDrawOverlays(step.permissionHelper.context);
        step.handler.sendMessage(message);
    }
}
