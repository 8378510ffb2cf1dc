/*
 * A dialog click listener whose onClick ignores both the dialog and the button.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /* NoOp */
    }
}
