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
public final class DocumentMenuItemListener2 implements PopupMenu.OnMenuItemClickListener {
    public final AllDocumentFragment fragment;
    public final DocumentModel documentModel;
    public final int position;

    public DocumentMenuItemListener2(AllDocumentFragment pptFragment, DocumentModel documentModel, int position) {
        this.fragment = pptFragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AllDocumentFragment pptFragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        int position = this.position;
        int initialIndex = AllDocumentFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(pptFragment, "this$0");
        Intrinsics.checkNotNullParameter(documentModel, "$documentModel");
        switch (menuItem.getItemId()) {
            case R.id.convertToPdf:
                DocumentUtils.instance.showConvertDialog(documentModel, pptFragment.requireContext());
                break;
            case R.id.delete: {
                DocumentUtils.DocumentActions instance = DocumentUtils.instance;
                Context context = pptFragment.requireContext();
                // Delete needs both specificList and adapter set. Either one missing ends in
                // throwUninitialized before any dialog shows.
                ArrayList<DocumentModel> arrayList = pptFragment.specificList;
                if (arrayList != null) {
                    AllFilesListAdapter allFilesListAdapter = pptFragment.adapter;
                    if (allFilesListAdapter != null) {
                        // position is passed along with the list; it indexes the adapter's list.
                        instance.showDeleteDialog(context, position, documentModel, arrayList, allFilesListAdapter, pptFragment.getViewModel());
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
            }
            case R.id.favourite:
                DocumentUtils.instance.observeFavourite(pptFragment, pptFragment.getViewModel(), documentModel);
                break;
            case R.id.share:
                DocumentUtils.DocumentActions instance2 = DocumentUtils.instance;
                Context context2 = pptFragment.requireContext();
                ArrayList<DocumentModel> arrayList2 = pptFragment.specificList;
                if (arrayList2 != null) {
                    instance2.shareFile(context2, documentModel.path);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
            default:
                break;
        }
        return true;
    }
}
