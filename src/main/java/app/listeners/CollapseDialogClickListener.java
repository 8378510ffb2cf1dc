/*
 * On any click, collapses the given dialog by calling the static CollapsibleDialog.setExpanded
 * with false; the clicked view itself is ignored.
 */
package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.CollapsibleDialog;

public final class CollapseDialogClickListener implements View.OnClickListener {
    public final CollapsibleDialog dialogController;

    @Override
    public final void onClick(View v) {
        // Same setExpanded call as ExpandDialogClickListener, but with false.
        CollapsibleDialog.setExpanded(dialogController, false);
    }

    public CollapseDialogClickListener(CollapsibleDialog dialogController) {
        this.dialogController = dialogController;
    }
}
