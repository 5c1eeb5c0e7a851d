/*
 * Click listener that dismisses the clicked dialog, whichever button fired it.
 */
package app.ui3;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
