/*
 * Opens a dialog for moving one outline entry, but only when exactly one entry is selected and the
 * panel has a PDFViewCtrl. It collects the document's outline entries and builds an
 * OutlineMoveDialog from them, the selected bookmark's link and the supplied callback. The dialog
 * is stored on controls.moveDialog, styled with the ToolManager theme, and shown if the panel has
 * an activity.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.soldebex.pdf.controls.OutlinePanel;
import com.soldebex.pdf.tools.ToolManager;

import java.util.ArrayList;
import java.util.Objects;

import outline.BookmarkItem;
import outline.OutlineMoveDialog;
import outline.TreeNode;
import utils.EventParams;
import tortevan.Logger;
import utils.OutlineUtils;

public final class OutlineMoveClickListener implements View.OnClickListener {

    public final OutlinePanel controls;
    public final OutlineMoveDialog.Callback moveCallback;

    @Override
    public final void onClick(View v) {
        Logger logger = Logger.getInstance();
        // This runs before the guards below, so it happens on every click, even ignored ones.
        EventParams.of("move_outline_entry");
        Objects.requireNonNull(logger);

        // Zero or several selected entries end the click with no dialog.
        if (this.controls.selected.size() != 1) {
            return;
        }
        if (this.controls.pdfViewCtrl == null) {
            return;
        }
        BookmarkItem docLink = (BookmarkItem) ((TreeNode) this.controls.selected.get(0)).content;
        ArrayList entries = new ArrayList<>(OutlineUtils.getEntries(this.controls.pdfViewCtrl.getDoc(), null));
        this.controls.moveDialog = new OutlineMoveDialog(entries, this.controls.pdfViewCtrl, this.moveCallback, docLink.link);

        // getToolManager() is cast to ToolManager, so any other type throws ClassCastException.
        controls.moveDialog.setStyle(DialogFragment.STYLE_NORMAL, ((ToolManager) controls.pdfViewCtrl.getToolManager()).getTheme());
        // show runs only when getActivity() is non-null; moveDialog is replaced and setStyle called either way.
        if (this.controls.getActivity() != null) {
            controls.moveDialog.show(controls.getActivity().getSupportFragmentManager(), "edit_outline_move_dialog");
        }
    }

    public OutlineMoveClickListener(OutlinePanel controls, OutlineMoveDialog.Callback moveCallback) {
        this.controls = controls;
        this.moveCallback = moveCallback;
    }
}
