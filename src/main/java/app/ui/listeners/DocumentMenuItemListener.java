/*
 * Reacts to a choice in one document row's popup menu by handing that row's document to
 * DocumentUtils.instance, which marks it favourite, shares its path, opens a delete dialog or
 * opens a PDF conversion dialog. The fragment, model and position are fixed when the listener is
 * built, so each row gets its own listener. The share and delete choices read the fragment's
 * specificList, and delete also reads documentAdapter. Either one throws the
 * uninitialized-property exception if it was never set.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListFragment;

import app.adapter.AllFilesListAdapter;
import app.model.DocumentModel;
import app.documents2.DocumentUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the popup menu for one document row. position indexes the adapter's list as it was when
 * the menu was built.
 */
public final class DocumentMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The document the menu was opened for. Every action works on this object rather than looking
     * the row up again in the adapter.
     */
    public final DocumentModel documentModel;
    public final ListFragment fragment;
    /**
     * Only the delete action uses this value.
     */
    public final int position;

    public DocumentMenuItemListener(ListFragment fragment, DocumentModel documentModel, int position) {
        this.fragment = fragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ListFragment fragment = this.fragment;
        DocumentModel model = this.documentModel;
        int position = this.position;

        // A null fragment or model throws here, before the menu id is looked at.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(model, "model");

        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.favourite:
                // The favourite action is given the fragment together with its view model.
                DocumentUtils.instance.observeFavourite(fragment, fragment.getViewModel(), model);
                break;
            case R.id.share: {
                DocumentUtils.DocumentActions shareActions = DocumentUtils.instance;
                Context context = fragment.requireContext();
                ArrayList<DocumentModel> list = fragment.specificList;
                // Sharing needs specificList to have been set. An unset list throws before
                // anything is shared.
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
                shareActions.shareFile(context, model.path);
                break;
            }
            case R.id.delete:
                DocumentUtils.DocumentActions actions = DocumentUtils.instance;
                Context context = fragment.requireContext();
                ArrayList<DocumentModel> specificList = fragment.specificList;
                if (specificList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
                AllFilesListAdapter documentAdapter = fragment.documentAdapter;
                if (documentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                    throw null;
                }
                // The delete dialog gets the position captured when the menu was built, together
                // with the list and adapter that position refers to, plus the view model.
                actions.showDeleteDialog(context, position, model, specificList, documentAdapter, fragment.getViewModel());
                break;
            case R.id.convertToPdf:
                DocumentUtils.instance.showConvertDialog(model, fragment.requireContext());
                break;
            // Unknown ids do nothing.
            default:
                break;
        }
        // Every id returns true, unknown ones included, which tells PopupMenu the click was
        // handled.
        return true;
    }
}
