/*
 * A dialog that reaches its activity only through holder, a public field the caller must set
 * before the OK button is pressed. The button launches the settings page from that activity for a
 * result and then dismisses the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.startup.OverlayPermissionStep;

import com.melrovik.tobilaphone.mobile.android.R;

/**
 * The overlay-permission step's request: explains the permission, and its button opens the system
 * setting for this app (request 3721), whose result the step re-checks.
 */
public final class StartupDialog extends DialogFragment {
    public OverlayPermissionStep.DialogHolder holder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, so OK is the only way out of the dialog.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.WarningNotificationTitleForDrawOverlays)
                .setMessage(R.string.WarningNotificationDescForDrawOverlays)
                .setPositiveButton(R.string.ItemOK, (dialog, which) -> {
                    // A holder left null here throws NullPointerException when OK is tapped.
                    holder.activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + holder.activity.getPackageName())), 3721);
                    dismiss();
                })
                .create();
    }
}
