/*
 * On any click, expands the given dialog by calling the static CollapsibleDialog.setExpanded with
 * true; the clicked view itself is ignored.
 */
package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.CollapsibleDialog;

public final class ExpandDialogClickListener implements View.OnClickListener {
    public final CollapsibleDialog dialogController;

    @Override
    public final void onClick(View v) {
        // Same setExpanded call as CollapseDialogClickListener, but with true.
        CollapsibleDialog.setExpanded(this.dialogController, true);
    }

    public ExpandDialogClickListener(CollapsibleDialog dialogController) {
        this.dialogController = dialogController;
    }
}
