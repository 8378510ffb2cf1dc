package app.listeners;

import android.view.View;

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
        EventParams.of("move_outline_entry");
        Objects.requireNonNull(logger);

        // Moving applies to exactly one selected entry; none or several return silently.
        if (this.controls.selected.size() != 1) {
            return;
        }
        // Checked before any dialog is built.
        if (this.controls.pdfViewCtrl == null) {
            return;
        }
        BookmarkItem docLink = (BookmarkItem) ((TreeNode) this.controls.selected.get(0)).content;
        // The entries are copied into a new list before the dialog receives them.
        ArrayList fo = new ArrayList<>(OutlineUtils.getEntries(this.controls.pdfViewCtrl.getDoc(), null));
        this.controls.moveDialog = new OutlineMoveDialog(fo, this.controls.pdfViewCtrl, this.moveCallback, docLink.link);

        OutlinePanel controller = this.controls;
        controller.moveDialog.setStyle(0, ((ToolManager) controller.pdfViewCtrl.getToolManager()).getTheme());
        // show runs only when getActivity() is non-null; moveDialog is replaced and setStyle called either way.
        if (this.controls.getActivity() != null) {
            controller = this.controls;
            controller.moveDialog.show(controller.getActivity().getSupportFragmentManager(), "edit_outline_move_dialog");
        }
    }

    public OutlineMoveClickListener(OutlinePanel controls2, OutlineMoveDialog.Callback moveCallback) {
        this.controls = controls2;
        this.moveCallback = moveCallback;
    }
}
