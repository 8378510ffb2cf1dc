/*
 * A chosen popup-menu item for one converted-PDF row is dispatched to the shared DocumentUtils
 * actions: convert, favourite through the fragment's view model, delete, or share. Each instance
 * is built for a single row, so it acts on the document and adapter position captured when the
 * menu was created. Delete hands showDeleteDialog the fragment's specificList and documentAdapter
 * together with that position, so the list, the adapter and the position must describe the same
 * rows.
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
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertedPdfFragment;

import java.util.ArrayList;

/**
 * Handles a row's popup menu on the converted-PDF screen.
 */
public final class ConvertedPdfMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ConvertedPdfFragment fragment;
    public final DocumentModel documentModel;
    /**
     * This is the row's adapter position at menu creation. It is read only by delete and is not
     * refreshed if the list changes while the menu is open.
     */
    public final int position;
    public ConvertedPdfMenuListener(ConvertedPdfFragment fragment,
                                    DocumentModel documentModel, int position) {
        this.fragment = fragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ConvertedPdfFragment fragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        // An unknown item id falls to default and does nothing. The method still returns true, so
        // every click is reported as handled.
        switch (item.getItemId()) {
            case R.id.convertToPdf:
                DocumentUtils.instance.showConvertDialog(documentModel, fragment.requireContext());
                break;
            case R.id.favourite:
                DocumentUtils.instance.observeFavourite(fragment, fragment.getViewModel(),
                        documentModel);
                break;
            case R.id.delete:
                DocumentUtils.DocumentActions actions = DocumentUtils.instance;
                Context context = fragment.requireContext();
                ArrayList<DocumentModel> specificList = fragment.specificList;
                // Delete needs both the row list and the adapter. If either is unset, an
                // UninitializedPropertyAccessException is thrown before any dialog opens.
                if (specificList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("specificList");
                    throw null;
                }
                AllFilesListAdapter documentAdapter;
                if (fragment.documentAdapter != null) {
                    documentAdapter = fragment.documentAdapter;
                    actions.showDeleteDialog(context, position, documentModel, specificList, documentAdapter, fragment.getViewModel());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                    throw null;
                }
                break;
            case R.id.share:
                actions = DocumentUtils.instance;
                context = fragment.requireContext();
                specificList = fragment.specificList;
                // Share uses only documentModel.path, but the check on specificList means sharing
                // also requires that list to be set.
                if (specificList != null) {
                    actions.shareFile(context, documentModel.path);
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
