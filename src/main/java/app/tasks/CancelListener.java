/*
 * Cancels the linked PaperDocTask, allowing interruption, and dismisses the dialog when the user
 * cancels its progress dialog.
 */
package app.tasks;

import android.content.DialogInterface;

public final class CancelListener
    implements DialogInterface.OnCancelListener
{
    public final PaperDocTask task;
    
    public CancelListener(PaperDocTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        this.task.cancel(true);
        dialogInterface.dismiss();
    }
}
