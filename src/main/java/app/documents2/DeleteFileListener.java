/*
 * Handles the Yes button of a delete confirmation for the list shown by DocumentListAdapter. It
 * follows the same steps as DeleteFileFromListListener but with a single list. On a successful
 * file delete it drops the entry from the view model and launches DocumentCoroutine on the IO
 * dispatcher. It then removes the entry from the adapter's documents and notifies removal at the
 * stored position. A failed delete or a missing file only shows a toast, so nothing held in memory
 * changes.
 */
package app.documents2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.io.File;

import app.adapter.DocumentListAdapter;
import app.coroutine.DocumentCoroutine;
import app.model.DocumentModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DeleteFileListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final DocumentListAdapter adapter;
    public final DocumentModel documentModel;
    public final MainViewModel viewModel;
    /**
     * This is the row index fixed when the dialog was built. It is used as the removal index in
     * notifyItemRemoved.
     */
    public final int position;

    public DeleteFileListener(Context context, int position, DocumentModel documentModel,
                       DocumentListAdapter adapter, MainViewModel viewModel) {
        this.context = context;
        this.position = position;
        this.documentModel = documentModel;
        this.adapter = adapter;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.context;
        int position = this.position;
        DocumentModel documentModel = this.documentModel;
        RecyclerView.Adapter adapter = this.adapter;
        MainViewModel viewModel = this.viewModel;

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        DocumentUtils.DocumentActions documentActions = DocumentUtils.instance;
        File file = new File(documentModel.path);
        if (file.exists()) {
            // The view model, the database and the list change only when the delete succeeds.
            if (file.delete()) {
                documentActions.showToast(context, Intrinsics.stringPlus(documentModel.name, " deleted"));
                viewModel.removeFromList(documentModel);
                // Its database row (favourite, recent) goes too, as in the other lists' delete.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new DocumentCoroutine(viewModel, documentModel));
                // The adapter is notified only after the view model and the shown list have dropped
                // the entry.
                this.adapter.documents.remove(documentModel);
                adapter.notifyItemRemoved(position);
            } else {
                documentActions.showToast(context, Intrinsics.stringPlus(documentModel.name, " not deleted"));
            }
        } else {
            // Unlike the all-files listener, a missing file is not removed from the view model
            // here, so the row stays in both the view model and the adapter.
            documentActions.showToast(context, Intrinsics.stringPlus(documentModel.name, " not exist"));
        }
    }

}
