/*
 * Handles the Yes button of the delete confirmation that showDeleteDialog builds for the all-files
 * list. onClick deletes the file on disk, and only when that succeeds does it remove the entry
 * from the view model. It then launches DocumentCoroutine in the view model's scope on the IO
 * dispatcher, drops the row from the given list and from the adapter's items, and notifies the
 * adapter. A failed delete only shows a toast. A file that no longer exists is dropped from the
 * view model with a toast, while the adapter's rows are left as they were.
 */
package app.documents2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.io.File;
import java.util.ArrayList;

import app.adapter.AllFilesListAdapter;
import app.coroutine.DocumentCoroutine;
import app.model.DocumentModel;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteFileFromListListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final AllFilesListAdapter adapter;
    public final DocumentModel documentModel;
    public final MainViewModel viewModel;
    /**
     * This is the adapter row captured when the dialog was built, and notifyItemRemoved uses it
     * unchanged. If rows above it were removed while the dialog was open, the notification points
     * at a different index.
     */
    public final int position;
    public final ArrayList specificList;

    public DeleteFileFromListListener(Context context, int position, DocumentModel documentModel,
                                      ArrayList specificList, AllFilesListAdapter adapter, MainViewModel viewModel) {
        this.context = context;
        this.position = position;
        this.documentModel = documentModel;
        this.adapter = adapter;
        this.viewModel = viewModel;
        this.specificList = specificList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.context;
        int position = this.position;
        DocumentModel documentModel = this.documentModel;
        ArrayList specificList = this.specificList;
        RecyclerView.Adapter adapter = this.adapter;
        MainViewModel viewModel = this.viewModel;

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        Intrinsics.checkNotNullParameter(specificList, "specificList");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        DocumentUtils.DocumentActions documentActions = DocumentUtils.instance;
        File file = new File(documentModel.path);


        // There are three outcomes: the file exists and is deleted, the file exists and delete
        // fails, or the file is already gone. Only the first outcome touches the adapter.
        if (file.exists()) {

            FileProvider.getUriForFile(
                    context,
                    Intrinsics.stringPlus(context.getApplicationContext().getPackageName(), ".provider"),
                    file
            );

            if (file.delete()) {

                documentActions.showToast(context, Intrinsics.stringPlus(documentModel.name, " deleted"));
                viewModel.removeFromList(documentModel);
                // The coroutine runs in the view model's scope, so it is cancelled if the view
                // model is cleared before it finishes.
                BuildersKt.launch(
                        ViewModelKt.getViewModelScope(viewModel),
                        Dispatchers.getIO(),
                        CoroutineStart.DEFAULT,
                        new DocumentCoroutine(
                                viewModel,
                                documentModel
                        )
                );

                // The entry is removed from the list, and from the one the adapter shows, before the
                // adapter is told the row at position is gone, so the item count and the
                // notification agree.
                specificList.remove(documentModel);
                this.adapter.items.remove(documentModel);
                adapter.notifyItemRemoved(position);

            } else {
                documentActions.showToast(context, Intrinsics.stringPlus(documentModel.name, " not deleted"));

            }


        } else {

            // With no file on disk, only the view model's list loses the entry. specificList and
            // the adapter still show the row.
            viewModel.removeFromList(documentModel);
            documentActions.showToast(context, Intrinsics.stringPlus(documentModel.name, " not exist"));
        }
    }
}
