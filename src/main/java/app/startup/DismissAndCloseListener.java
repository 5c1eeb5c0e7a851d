/*
 * Click listener that dismisses its dialog and closes the activity. Action 0 calls
 * finishAndRemoveTask, which also removes the task from recents; every other action value only
 * finishes the activity. The button index passed to onClick is ignored.
 */
package app.startup;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/** ダイアログをディスミスして、アクティビティを終了させるリスナー */
public final class DismissAndCloseListener implements DialogInterface.OnClickListener {

    public final int action;
    public final AppCompatActivity activity;

    public DismissAndCloseListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                activity.finishAndRemoveTask();
                break;
            }
            default: {
                dialog.dismiss();
                activity.finish();
                break;
            }
        }
    }
}
