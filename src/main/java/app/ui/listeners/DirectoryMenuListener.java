/*
 * A chosen popup-menu item for one row of the directory view is dispatched to the shared
 * DocumentUtils actions: convert, favourite through the fragment's main view model, delete, or
 * share. The listener is built for a single row and keeps that row's document and adapter
 * position. Delete passes the fragment's adpAllFilesDirList and documentsAdapter along with that
 * position to showDeleteDialog, so the position must index that same list.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.AllFilesListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.documents2.DocumentUtils;
import app.model.DocumentModel;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.DirectoryFragment;

import java.util.ArrayList;

/**
 * Handles a row's popup menu in the directory view.
 */
public final class DirectoryMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DirectoryFragment fragment;
    public final DocumentModel documentModel;
    /**
     * This is the row's adapter position when the menu was built; only delete reads it.
     */
    public final int position;

    public DirectoryMenuListener(DirectoryFragment fragment,
                                    DocumentModel documentModel, int position) {
        this.fragment = fragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        DirectoryFragment fragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        // An unmatched id falls to default, and true is returned for every item, so the click
        // always counts as handled.
        switch (item.getItemId()) {
            case R.id.convertToPdf:
                DocumentUtils.instance.showConvertDialog(documentModel, fragment.requireContext());
                break;
            case R.id.favourite:
                DocumentUtils.instance.observeFavourite(fragment, fragment.getMainViewModel(),
                        documentModel);
                break;
            case R.id.delete:
                DocumentUtils.DocumentActions actions = DocumentUtils.instance;
                Context context = fragment.requireContext();
                ArrayList<DocumentModel> dirList = fragment.adpAllFilesDirList;
                AllFilesListAdapter documentsAdapter;
                // Both the directory list and its adapter are checked before the dialog opens. An
                // unset one throws UninitializedPropertyAccessException naming it, checked in that
                // order.
                if (dirList != null) {
                    documentsAdapter = fragment.documentsAdapter;
                    if (documentsAdapter != null) {
                        actions.showDeleteDialog(context, position, documentModel,
                                dirList , documentsAdapter, fragment.getMainViewModel());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("documentsAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adpAllFilesDirList");
                    throw null;
                }
                break;
            case R.id.share:
                actions = DocumentUtils.instance;
                context = fragment.requireContext();
                dirList = fragment.adpAllFilesDirList;
                // Share needs only the file path, but it still requires adpAllFilesDirList to be
                // set.
                if (dirList != null) {
                    actions.shareFile(context, documentModel.path);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adpAllFilesDirList");
                    throw null;
                }
            default:
                break;
        }
        return true;
    }
}
