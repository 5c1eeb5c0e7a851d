package actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.PendingAction;

/**
 * Kind 5: the permission step's settings prompt; opens this app's settings page, where the
 * permissions the user refused for good can be granted.
 */
public final class Runnable_Action implements PendingAction {
    public final int kind;
    public final Object owner;
    public final AppCompatActivity activity;

    public Runnable_Action(int kind, Object owner, AppCompatActivity activity) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
