/*
 * Cancel listener that does nothing, so canceling the dialog triggers no extra action.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
