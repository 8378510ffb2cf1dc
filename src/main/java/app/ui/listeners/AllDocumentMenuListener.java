/*
 * Acts on the item picked in a document row's popup menu. Convert opens the conversion dialog.
 * Delete passes the row's position, the document, the fragment's list, its adapter and its view
 * model to the delete dialog. Favourite hands the document to observeFavourite. Share shares the
 * file at the document's path.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import java.util.ArrayList;

import app.adapter.AllFilesListAdapter;
import app.documents2.DocumentUtils;
import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Popup menu handler for one document row of AllDocumentFragment. documentModel and position must
 * describe the same row.
 */
public final class AllDocumentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final AllDocumentFragment fragment;
    public final DocumentModel documentModel;
    public final int position;

    public AllDocumentMenuListener(AllDocumentFragment fragment, DocumentModel documentModel, int position) {
        this.fragment = fragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Null checks on the copied fields come first, so a null fragment or document throws
        // before any action.
        AllDocumentFragment fragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        switch (menuItem.getItemId()) {
            case R.id.convertToPdf:
                // requireContext throws when the fragment is not attached, so these actions only
                // work while it is attached.
                DocumentUtils.instance.showConvertDialog(documentModel, fragment.requireContext());
                break;
            case R.id.delete: {
                DocumentUtils.DocumentActions actions = DocumentUtils.instance;
                Context context = fragment.requireContext();
                // Delete needs both specificList and adapter set. Either one missing ends in
                // throwUninitialized before any dialog shows.
                ArrayList<DocumentModel> specificList = fragment.specificList;
                if (specificList != null) {
                    AllFilesListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        // position is passed along with the list; it indexes the adapter's list.
                        actions.showDeleteDialog(context, position, documentModel, specificList, adapter, fragment.getViewModel());
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                        // throwUninitializedPropertyAccessException always throws, so throw null
                        // only marks that this branch ends.
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
            }
            case R.id.favourite:
                DocumentUtils.instance.observeFavourite(fragment, fragment.getViewModel(), documentModel);
                break;
            case R.id.share:
                DocumentUtils.DocumentActions shareActions = DocumentUtils.instance;
                Context shareContext = fragment.requireContext();
                // Share also needs specificList to be set; without it the uninitialized-property
                // error is thrown and nothing is shared.
                ArrayList<DocumentModel> list = fragment.specificList;
                if (list != null) {
                    shareActions.shareFile(shareContext, documentModel.path);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
            // Any other item does nothing, yet the method still returns true and so reports the
            // click as handled.
            default:
                break;
        }
        return true;
    }
}
