/*
 * Handlers that re-check a permission every 500 ms from startTime and then act once it holds. The
 * outer handler waits for overlay permission; the nested one waits for all permission groups and
 * resets two stored flags. To begin, callers must set startTime, set polling to true and send
 * message 1. Any other message goes to normal Handler dispatch.
 */
package app.ui3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.notification.WarningNotifier;
import app.startup.StepProvider;

import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager;

public final class StartupRedirectHandler extends Handler {
    /**
     * With the default 0, the first denied check already exceeds 20000 ms and stops polling, so
     * set it to the current time first.
     */
    public long startTime;
    /**
     * Only gates re-posting. It is cleared on success or timeout, and with false a message checks
     * once without repeating.
     */
    public boolean polling;
    public final FragmentActivity activity;

    public StartupRedirectHandler(final FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message msg) {
        if (msg.what != 1) {
            super.dispatchMessage(msg);
            return;
        }
        Activity activity = this.activity;
        if (Settings.canDrawOverlays(activity)) {
            // On API 34 and up only the warning notification is posted: StartupActivity is not
            // started and no step is completed, though polling still ends.
            if (Build.VERSION.SDK_INT >= 34) {
                WarningNotifier.showWarningNotification(
                        R.string.permission_overlay_rejected_title,
                        R.string.permission_overlay_rejected_description
                );
            } else {
                Intent intent = new Intent(activity, StartupActivity.class);
                // Reorder an existing instance to the front
                intent.setFlags(131072);
                activity.startActivity(intent);
                // An activity that provides a step has it completed once StartupActivity has been
                // requested.
                if (activity instanceof StepProvider) {
                    StepProvider stepProvider = (StepProvider) activity;
                    stepProvider.getStep().complete();
                }
            }
            polling = false;
        } else {
            // Keep checking every 500 ms for at most 20 seconds
            if (System.currentTimeMillis() - startTime >= 20000) {
                polling = false;
            }
            if (polling) {
                sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    public static final class PermissionRedirectHandler extends Handler {
        public long startTime;
        public boolean polling;
        public final AppCompatActivity activity;

        public PermissionRedirectHandler(final AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void dispatchMessage(final Message msg) {
            if (msg.what != 1) {
                super.dispatchMessage(msg);
                return;
            }
            if (!PermissionManager.areAllGroupsGranted()) {
                if (System.currentTimeMillis() - startTime >= 20000)
                    polling = false;
                if (polling)
                    sendEmptyMessageDelayed(1, 500);
            } else {
                AppCompatActivity appCompatActivity = activity;
                // Both flags are set to 0 in private preferences with synchronous commits, so they
                // are stored before StartupActivity is requested.
                SharedPreferences sharedPreferences = appCompatActivity.getSharedPreferences("melrovikPhoneA", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("ContactsPermissionDontAskAgain", 0);
                edit.commit();
                SharedPreferences sharedPreferences2 = appCompatActivity.getSharedPreferences("melrovikPhoneA", 0);
                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                edit2.putInt("PhonePermissionDontAskAgain", 0);
                edit2.commit();
                appCompatActivity.startActivity(new Intent(appCompatActivity, StartupActivity.class));
                polling = false;
            }
        }
    }
}
