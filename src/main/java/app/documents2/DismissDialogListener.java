/*
 * Provides a stateless click handler for dialog No buttons. It only logs, and the AlertDialog
 * closes itself after a button press.
 */
package app.documents2;

import android.content.DialogInterface;
import android.util.Log;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * A single shared instance is enough because the listener holds no state.
     */
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Log.d("dialog", "dialog dismiss");
    }
}
