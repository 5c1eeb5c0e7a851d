/*
 * Creates non-cancelable AlertDialog builders that callers must still show. The retry and OK
 * builders differ only in the string resource on the positive button, and both attach a
 * DismissListener so that button closes the dialog. The message builder sets no button at all.
 */
package app.ui3;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.melrovik.tobilaphone.mobile.android.R;

public final class DialogFactory {

    public static AlertDialog.Builder createRetryDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.re_read, new DismissListener()).setCancelable(false);
    }

    public static AlertDialog.Builder createOkDialog(Context context, String str, String str2) {
        return new AlertDialog.Builder(context)
                .setTitle(str)
                .setMessage(str2)
                .setCancelable(false)
                .setPositiveButton(R.string.ItemOK, new DismissListener());
    }

    public static final class MessageDialogBuilder extends AlertDialog.Builder {
        public MessageDialogBuilder(Context context) {
            super(context);
        }
    }

    public static MessageDialogBuilder createMessageDialogBuilder(Context context, String str, String str2) {
        // The cast holds because each setter returns the same builder instance, which was created
        // as a MessageDialogBuilder.
        return (MessageDialogBuilder) new MessageDialogBuilder(context)
                .setTitle(str)
                .setMessage(str2)
                .setCancelable(false);
    }
}
