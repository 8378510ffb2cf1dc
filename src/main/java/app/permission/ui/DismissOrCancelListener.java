/*
 * Dialog button handler whose action code chooses the effect: 0 dismisses the dialog, and any
 * other value cancels it.
 */
package app.permission.ui;

import android.content.DialogInterface;

public final class DismissOrCancelListener implements DialogInterface.OnClickListener {

    public final int action;

    /**
     * Shared instances. Cancel, selected by 1, also fires the dialog's cancel listener, while 0
     * only dismisses.
     */
    public static final DismissOrCancelListener CANCEL_LISTENER = new DismissOrCancelListener(1);
    public static final DismissOrCancelListener DISMISS_LISTENER = new DismissOrCancelListener(0);

    public DismissOrCancelListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
