/*
 * The popup menu for one favourite row is handled here, using the document and adapter position
 * captured when the menu was built. Convert and share go to the shared DocumentUtils actions.
 * Delete builds its own confirmation dialog, whose Yes button gives the row to a
 * DeleteFileListener along with dbDocumentAdapter and the view model. Removing from favourites
 * shows a toast and asks the view model to clear the document's favourite flag by path.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.DocumentListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.documents2.DeleteFileListener;
import app.documents2.DismissDialogListener;
import app.documents2.DocumentUtils;
import app.model.DocumentModel;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.FavouriteFragment;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

/**
 * Popup menu for a favourite row: convert, delete, share and remove from favourites.
 */
public final class FavouriteMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FavouriteFragment fragment;
    public final DocumentModel documentModel;
    public final int position;

    public FavouriteMenuListener(FavouriteFragment fragment,
                                 DocumentModel documentModel, int position) {
        this.fragment = fragment;
        this.documentModel = documentModel;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FavouriteFragment fragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        // Unknown ids fall to default, and true is returned in every case, so the click is always
        // consumed.
        switch (item.getItemId()) {
            case R.id.convertToPdf:
                DocumentUtils.instance.showConvertDialog(documentModel, fragment.requireContext());
                break;
            case R.id.delete:
                DocumentUtils.DocumentActions actions = DocumentUtils.instance;
                Context context = fragment.requireContext();
                DocumentListAdapter documentListAdapter;
                // Delete requires the adapter set by FavouriteListObserver; without it an
                // UninitializedPropertyAccessException is thrown and no dialog appears.
                if (fragment.dbDocumentAdapter != null) {
                    documentListAdapter = fragment.dbDocumentAdapter;
                    MainViewModel viewModel = fragment.getViewModel();
                    Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Delete?");
                    StringBuilder sb = new StringBuilder();
                    sb.append("Are you sure you want to delete ");
                    sb.append(documentModel.name);
                    sb.append(" ?");
                    // Example: for "deck.pptx" the message reads "Are you sure you want to delete
                    // deck.pptx ?", with a space before the question mark.
                    builder.setMessage(sb.toString());
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // Nothing is deleted until Yes is pressed. The listener receives the position
                    // captured at menu creation together with the adapter and view model.
                    builder.setPositiveButton("Yes", new DeleteFileListener(context, position, documentModel,
                            documentListAdapter, viewModel));
                    builder.setNegativeButton("No", DismissDialogListener.instance);
                    Dialog dialog = builder.create();
                    // A cancelable dialog lets the back key dismiss it, and that deletes nothing.
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dbDocumentAdapter");
                    throw null;
                }

                break;
            case R.id.share:
                actions = DocumentUtils.instance;
                context = fragment.requireContext();
                // Share needs neither the list nor the adapter, only the file path.
                actions.shareFile(context, documentModel.path);
                break;
            case R.id.remFavourite:
                actions = DocumentUtils.instance;
                MainViewModel viewModel = fragment.getViewModel();
                Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                // Example: for "deck.pptx" the toast reads "deck.pptx removed from favourite". It
                // is shown before the update is requested.
                actions.showToast(fragment.requireContext(), Intrinsics.stringPlus(documentModel.name, " removed from favourite"));
                // The flag is cleared by path. This listener does not touch the adapter, so the
                // rows on screen change only through a later favourites emission.
                viewModel.updateFavouriteStatus(documentModel.path, false);
            default:
                break;
        }
        return true;
    }
}
