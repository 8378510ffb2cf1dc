package com.soldebex.pdf.controls;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.listeners.PasswordEditorActionListener;
import app.listeners.SaveEditedFileTask;
import app.tasks.PdfDocOpenTask;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.DocumentConversion;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.ToolManager;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import model.ExternalDocument;
import tortevan.DeviceUtils;
import tortevan.Logger;
import tortevan.ToastHelper;

/**
 * Stand-in for the PDF SDK's viewer tab, which this project lacks: a fragment showing one document
 * in a PDFViewCtrl, with a password field shown when the document needs one and a page indicator.
 * It opens its document (a file path or a content URI) with PdfDocOpenTask, keeps the state
 * the viewer's actions read and change, saves copies, and saves a changed document when it leaves it.
 */
public class ViewerTabFragment extends Fragment {
    public static final String TAG = "ViewerTabFragment";

    /** The view, its tool manager and the open document. */
    public PDFViewCtrl pdfViewCtrl;
    public ToolManager toolManager;
    public PDFDoc doc;
    /** The document's path or URI, and the password that opened it. */
    public String documentPath;
    public String password;
    /** The password field. */
    public EditText passwordField;
    /** Opening state: 1 opening, 2 open, 3 waiting for the password, 5 waiting for it to reopen from documentPath. */
    public int openState;
    /** Page count shown. */
    public int pageCount;
    public DocumentConversion conversion;
    /** Name of the last copy saved (its file type decides how the result is offered). */
    public String savedCopyName;
    /** The local file being edited, and the original's size when it was copied. */
    public File editedFile;
    public long originalSize;
    /** Edits wait to be written back to documentPath; the last write-back is over; it wrote. */
    public boolean writeBackPending;
    public boolean writeBackDone;
    public boolean writeBackSaved;
    /** The progress dialog while opening. */
    public Dialog progressDialog;
    public TextView pageIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        passwordField = new EditText(requireContext());
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordField.setHint(R.string.password_hint);
        passwordField.setVisibility(View.GONE);
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        pageIndicator = new TextView(requireContext());
        pdfViewCtrl = new PDFViewCtrl(requireContext(), null);
        toolManager = new ToolManager(pdfViewCtrl);
        // a document the view opens itself (a converted one) updates the page count shown
        pdfViewCtrl.addChangeListener(() -> {
            pageCount = pdfViewCtrl.getPageCount();
            updatePageIndicator();
        });
        root.addView(passwordField);
        root.addView(pageIndicator);
        root.addView(pdfViewCtrl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (documentPath != null) {
            open(documentPath);
        }
        return root;
    }

    /** Opens doc in the view when it needs no password or the password given opens it; otherwise asks for one. */
    public void showDocument() throws PDFNetException {
        if (!doc.initStdSecurityHandler(password != null ? password : "")) {
            openState = 3;
            passwordField.setVisibility(View.VISIBLE);
            passwordField.requestFocus();
            return;
        }
        passwordField.setVisibility(View.GONE);
        if (isContentUri()) {
            // an edited copy is written back past the bytes read now
            Long size = DeviceUtils.getUriFileSize(requireContext().getContentResolver(), Uri.parse(documentPath));
            originalSize = size != null ? size : 0;
        }
        pdfViewCtrl.setDoc(doc);
        pageCount = doc.getPageCount();
        openState = 2;
        updatePageIndicator();
    }

    /** Opening ended without a document: 1 failed, 4 cancelled. The view is emptied and the user told. */
    public void onOpenFailed(int error) {
        openState = 0;
        if (pdfViewCtrl != null) {
            pdfViewCtrl.closeDocument();
        }
        if (getContext() != null) {
            ToastHelper.showToast(getContext(), error == 4 ? R.string.open_cancelled_message : R.string.error_opening_doc_message,
                    Toast.LENGTH_SHORT);
        }
    }

    /** Opens the document at the path or URI, off the main thread. */
    public void open(String uri) {
        documentPath = uri;
        openState = 1;
        Uri u = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
        PdfDocOpenTask task = new PdfDocOpenTask(requireContext());
        task.callback = new DocumentOpenCallback(this);
        task.execute(u);
    }

    /** Shows the current page and the page count. */
    public void updatePageIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setText(pdfViewCtrl.getCurrentPage() + " / " + pageCount);
        }
    }

    /** Goes to the page, or the last one when it is past the end. */
    public void goToPage(int page, boolean animate) {
        if (pdfViewCtrl.getPageCount() > 0) {
            pdfViewCtrl.setCurrentPage(Math.max(1, Math.min(page, pdfViewCtrl.getPageCount())));
        }
        updatePageIndicator();
    }

    /** The document changed: it waits to be written back. */
    public void markChanged() {
        writeBackPending = true;
    }

    /**
     * The write-back failed; the user is told the edited copy is kept (on the main thread, as the
     * write-back runs in the background).
     */
    public void onWriteBackFailed() {
        android.content.Context context = getContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> ToastHelper.showToast(context, R.string.save_to_original_failed_message, Toast.LENGTH_LONG));
        }
    }

    /**
     * Leaving a changed document saves it, as the SDK's tab does: a file in place; a content URI's
     * document to editedFile, which SaveEditedFileTask then writes back to the URI.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (doc == null || !(writeBackPending || doc.isModified())) {
            return;
        }
        try {
            if (isContentUri()) {
                if (editedFile == null) {
                    editedFile = File.createTempFile("edited", ".pdf", requireContext().getCacheDir());
                }
                PDFDoc.Save(doc.handle, editedFile.getAbsolutePath(), 1L, null);
                writeBackPending = true;
                Single.create(new SaveEditedFileTask(this, requireActivity())).subscribeOn(Schedulers.io())
                        .subscribe(notSaved -> { }, error -> Logger.getInstance().logException(new Exception(error)));
            } else {
                PDFDoc.Save(doc.handle, getFile().getAbsolutePath(), 1L, null);
                writeBackPending = false;
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, "save");
        }
    }

    public void openFile(File file) {
        open(file.getAbsolutePath());
    }

    public void openUri(Uri uri) {
        open(uri.toString());
    }

    /** Whether the document came from another app's content URI. */
    public boolean isContentUri() {
        return documentPath != null && documentPath.startsWith("content:");
    }

    public ExternalDocument getExternalDocument() {
        return new ExternalDocument(Uri.parse(documentPath));
    }

    public File getFile() {
        return documentPath != null && documentPath.startsWith("file:") ? new File(Uri.parse(documentPath).getPath()) : new File(documentPath);
    }

    /**
     * Saves a copy of the open document, with its edits, named after it with the suffix, beside the
     * file (or in the app's files for an external document); mode 4 also cuts every page to its crop
     * box. The copy is then opened.
     */
    public void saveCopy(File file, ExternalDocument document, String suffix, int mode, Runnable then) {
        String name = file != null ? file.getName() : String.valueOf(document.uri.getLastPathSegment());
        name = (name.toLowerCase().endsWith(".pdf") ? name.substring(0, name.length() - 4) : name) + "-" + suffix + ".pdf";
        File copy = new File(file != null ? file.getParentFile() : requireContext().getFilesDir(), name);
        try {
            if (mode == 4) {
                pdfViewCtrl.getDoc().saveCroppedCopy(copy.getAbsolutePath());
            } else {
                PDFDoc.Save(pdfViewCtrl.getDoc().handle, copy.getAbsolutePath(), 1L, null);
            }
            savedCopyName = copy.getName();
            openFile(copy);
            if (then != null) {
                then.run();
            }
        } catch (Exception e) {
            onOpenFailed(1);
        }
    }

    /** PdfDocOpenTask's callback: the document it opened goes to the tab. */
    public static class DocumentOpenCallback implements PdfDocOpenTask.OpenCallback {
        public final ViewerTabFragment tab;

        public DocumentOpenCallback(ViewerTabFragment tab) {
            this.tab = tab;
        }
    }
}
