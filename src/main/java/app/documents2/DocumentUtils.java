/*
 * Groups the document actions used by the list screens with two static fields that pass state from
 * the convert dialog to the PDF conversion. DocumentActions, reached through the single instance,
 * builds the delete and convert dialogs, whose buttons are the listener classes in this package.
 * It also shares a file, shows toasts and opens a document. Recent and favourite marking go
 * through observeOnce: the view model's LiveData for the document's path is observed once, and
 * RecentObserver or FavouriteObserver then inserts or updates the stored row.
 */
package app.documents2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.io.File;
import java.util.ArrayList;

import app.adapter.AllFilesListAdapter;
import app.model.DocumentModel;
import app.permission.ui.DismissOrCancelListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import utils.OpenProgressCallback;
import utils.OpenStartCallback;
import utils.OpenSuccessCallback;

public final class DocumentUtils {
    public final static DocumentActions instance = new DocumentActions();

    /**
     * Both are null until a name is saved in the convert dialog, and each Save overwrites both.
     * SavePdfCoroutine reads the path when it runs, not when it is launched.
     */
    public static String selectedFilePath, selectedFileName;

    public static final class DocumentActions {
        // Forwards the first value it receives and then stops observing.
        private final class OneShotObserver implements Observer {
            private final Observer observer;
            private final LiveData data;

            OneShotObserver(Observer observer, LiveData liveData) {
                this.observer = observer;
                this.data = liveData;
            }

            @Override
            public void onChanged(Object obj) {
                // The wrapped observer runs before removal, so it receives this first value. No
                // later change reaches it.
                this.observer.onChanged(obj);
                // This removes the wrapper itself, because the wrapper, not the inner observer, is
                // what observeOnce registered.
                this.data.removeObserver(this);
            }
        }

        /**
         * Builds a Yes/No confirmation in which only Yes deletes, through
         * DeleteFileFromListListener with the same position, list, adapter and view model. The
         * dialog is cancelable, so Back or a tap outside closes it with no change.
         */
        public final void showDeleteDialog(Context context, int position, DocumentModel documentModel, ArrayList<DocumentModel> specificList, AllFilesListAdapter adapter, MainViewModel viewModel) {
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Delete?");
            String message = new StringBuilder("Are you sure you want to delete ").append(
                    documentModel.name).append(" ?").toString();
            builder.setMessage(message);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("Yes", new DeleteFileFromListListener(context, position, documentModel, specificList, adapter, viewModel));
            builder.setNegativeButton("No", DismissDialogListener.instance);
            Dialog alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.show();

        }

        /**
         * Shares the file through the FileProvider authority formed from the package name plus
         * ".provider". The file must lie under a path that provider exposes, or getUriForFile
         * throws. The read-grant flag lets the chosen app open the content URI. The MIME type is
         * set to application/pdf whatever the file is.
         */
        public final void shareFile(Context context, String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "path");
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(context, Intrinsics.stringPlus(context.getPackageName(), ".provider"), file);
            Intent shareIntent = new Intent();
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(shareIntent, "Share File"));

        }

        public final void showConvertDialog(DocumentModel documentModel, Context context) {
            Intrinsics.checkNotNullParameter(documentModel, "documentModel");
            // The ".pdf" check is case-sensitive. "a.pdf" returns here with a toast, but "a.PDF"
            // goes on to the name dialog.
            if (StringsKt.endsWith(documentModel.name, ".pdf", false)) {
                String message = Intrinsics.stringPlus(documentModel.name, " is already pdf.");
                Intrinsics.checkNotNullParameter(message, "message");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Converted files go to a "Converted PDF" folder in the app-specific documents
            // directory, which is created if missing.
            File pdfFolder = new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Converted PDF");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("File Name");
            EditText input = new EditText(context);
            input.setText("");
            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            builder.setView(input);
            // The EditText is passed itself, not its text, so ConvertFileListener reads whatever
            // is typed when Save is pressed.
            builder.setPositiveButton("Save", new ConvertFileListener(input, context, documentModel, pdfFolder));
            builder.setNegativeButton("Cancel", DismissOrCancelListener.CANCEL_LISTENER);
            builder.show();
        }

        /**
         * Because the observer is tied to lifecycleOwner, the callback fires at most once. It does
         * not fire at all if the owner is destroyed before a value is delivered.
         */
        public final <T> void observeOnce(LiveData<T> liveData, LifecycleOwner lifecycleOwner, Observer<T> observer) {
            Intrinsics.checkNotNullParameter(liveData, "<this>");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            liveData.observe(lifecycleOwner, new OneShotObserver(observer, liveData));
        }

        /**
         * Looks up the stored row for the document's path once, and RecentObserver then inserts
         * the document or sets its recent flag.
         */
        public final void observeRecent(Fragment fragment, MainViewModel viewModel, DocumentModel documentModel) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            LiveData<DocumentModel> record = viewModel.getFileLiveData(documentModel.path);
            observeOnce(record, fragment, new RecentObserver(viewModel, documentModel));
        }

        /**
         * Marks the document as recent and opens it in the viewer, as a list's row tap does.
         */
        public final void openDocument(Fragment fragment, MainViewModel viewModel, DocumentModel documentModel) {
            // The recent-marking observer is registered first, then the open task is launched. The
            // two proceed independently, so opening does not wait for the database.
            observeRecent(fragment, viewModel, documentModel);
            Context context = fragment.requireContext();
            // A new main-dispatcher scope is created for each call and is not tied to the
            // fragment. The open work and its three callbacks, which get the context and path
            // where they need them, are handed to ExecuteAsyncTaskCoroutine.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ExecuteAsyncTaskCoroutine(new OpenStartCallback(context, documentModel.path), OpenSuccessCallback.INSTANCE,
                            new OpenDocumentCoroutine(context, documentModel.path), OpenProgressCallback.INSTANCE));
        }

        /**
         * Follows the same one-shot lookup as observeRecent, but FavouriteObserver sets the
         * favourite flag and reports the result with a toast.
         */
        public final void observeFavourite(Fragment fragment, MainViewModel viewModel, DocumentModel documentModel) {
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            LiveData<DocumentModel> record = viewModel.getFileLiveData(documentModel.path);
            observeOnce(record, fragment, new FavouriteObserver(fragment, documentModel, viewModel));

        }

        /**
         * The listeners in this package use this short toast to report delete and favourite
         * outcomes.
         */
        public final void showToast(Context context, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }


    }
}
