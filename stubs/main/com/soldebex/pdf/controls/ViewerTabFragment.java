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
 * It opens its document (a file path or a content URI in H0) with PdfDocOpenTask, keeps the state
 * the viewer's actions read and change, saves copies, and saves a changed document when it leaves it.
 */
public class ViewerTabFragment extends Fragment {
    public static final String U2 = "ViewerTabFragment";

    /** The view, its tool manager and the open document. */
    public PDFViewCtrl g1;
    public ToolManager h1;
    public PDFDoc i1;
    /** The document's path or URI, and the password that opened it. */
    public String H0;
    public String K0;
    /** The password field. */
    public EditText x0;
    /** Opening state: 1 opening, 2 open, 3 waiting for the password, 5 waiting for it to reopen from H0. */
    public int M0;
    /** Page count shown. */
    public int G1;
    public DocumentConversion Y0;
    /** Name of the last copy saved (its file type decides how the result is offered). */
    public String x2;
    /** The local file being edited, and the original's size when it was copied. */
    public File y1;
    public long A1;
    /** s1: edits wait to be written back to H0; B1: the last write-back is over; C1: it wrote. */
    public boolean s1;
    public boolean B1;
    public boolean C1;
    /** The progress dialog while opening. */
    public Dialog v1;
    public TextView pageIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        x0 = new EditText(requireContext());
        x0.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        x0.setImeOptions(EditorInfo.IME_ACTION_GO);
        x0.setHint(R.string.password_hint);
        x0.setVisibility(View.GONE);
        x0.setOnEditorActionListener(new PasswordEditorActionListener(this));
        pageIndicator = new TextView(requireContext());
        g1 = new PDFViewCtrl(requireContext(), null);
        h1 = new ToolManager(g1);
        // a document the view opens itself (a converted one) updates the page count shown
        g1.addChangeListener(() -> {
            G1 = g1.getPageCount();
            w3();
        });
        root.addView(x0);
        root.addView(pageIndicator);
        root.addView(g1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (H0 != null) {
            G2(H0);
        }
        return root;
    }

    /** Opens i1 in the view when it needs no password or K0 opens it; otherwise asks for the password. */
    public void i1() throws PDFNetException {
        if (!i1.initStdSecurityHandler(K0 != null ? K0 : "")) {
            M0 = 3;
            x0.setVisibility(View.VISIBLE);
            x0.requestFocus();
            return;
        }
        x0.setVisibility(View.GONE);
        if (c2()) {
            // an edited copy is written back past the bytes read now
            Long size = DeviceUtils.getUriFileSize(requireContext().getContentResolver(), Uri.parse(H0));
            A1 = size != null ? size : 0;
        }
        g1.setDoc(i1);
        G1 = i1.getPageCount();
        M0 = 2;
        w3();
    }

    /** Opening ended without a document: 1 failed, 4 cancelled. The view is emptied and the user told. */
    public void P1(int error) {
        M0 = 0;
        if (g1 != null) {
            g1.closeDocument();
        }
        if (getContext() != null) {
            ToastHelper.showToast(getContext(), error == 4 ? R.string.open_cancelled_message : R.string.error_opening_doc_message,
                    Toast.LENGTH_SHORT);
        }
    }

    /** Opens the document at the path or URI, off the main thread. */
    public void G2(String uri) {
        H0 = uri;
        M0 = 1;
        Uri u = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
        PdfDocOpenTask task = new PdfDocOpenTask(requireContext());
        task.callback = new DocumentOpenCallback(this);
        task.execute(u);
    }

    /** Shows the current page and the page count. */
    public void w3() {
        if (pageIndicator != null) {
            pageIndicator.setText(g1.getCurrentPage() + " / " + G1);
        }
    }

    /** Goes to the page, or the last one when it is past the end. */
    public void u2(int page, boolean animate) {
        if (g1.getPageCount() > 0) {
            g1.setCurrentPage(Math.max(1, Math.min(page, g1.getPageCount())));
        }
        w3();
    }

    /** The document changed: it waits to be written back. */
    public void s2() {
        s1 = true;
    }

    /**
     * The write-back failed; the user is told the edited copy is kept (on the main thread, as the
     * write-back runs in the background).
     */
    public void M2() {
        android.content.Context context = getContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> ToastHelper.showToast(context, R.string.save_to_original_failed_message, Toast.LENGTH_LONG));
        }
    }

    /**
     * Leaving a changed document saves it, as the SDK's tab does: a file in place; a content URI's
     * document to y1, which SaveEditedFileTask then writes back to the URI.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (i1 == null || !(s1 || i1.isModified())) {
            return;
        }
        try {
            if (c2()) {
                if (y1 == null) {
                    y1 = File.createTempFile("edited", ".pdf", requireContext().getCacheDir());
                }
                PDFDoc.Save(i1.handle, y1.getAbsolutePath(), 1L, null);
                s1 = true;
                Single.create(new SaveEditedFileTask(this, requireActivity())).subscribeOn(Schedulers.io())
                        .subscribe(notSaved -> { }, error -> Logger.getInstance().logException(new Exception(error)));
            } else {
                PDFDoc.Save(i1.handle, z1().getAbsolutePath(), 1L, null);
                s1 = false;
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, "save");
        }
    }

    public void y2(File file) {
        G2(file.getAbsolutePath());
    }

    public void A2(Uri uri) {
        G2(uri.toString());
    }

    /** Whether the document came from another app's content URI. */
    public boolean c2() {
        return H0 != null && H0.startsWith("content:");
    }

    public ExternalDocument A1() {
        return new ExternalDocument(Uri.parse(H0));
    }

    public File z1() {
        return H0 != null && H0.startsWith("file:") ? new File(Uri.parse(H0).getPath()) : new File(H0);
    }

    /**
     * Saves a copy of the open document, with its edits, named after it with the suffix, beside the
     * file (or in the app's files for an external document); mode 4 also cuts every page to its crop
     * box. The copy is then opened.
     */
    public void Q1(File file, ExternalDocument document, String suffix, int mode, Runnable then) {
        String name = file != null ? file.getName() : String.valueOf(document.uri.getLastPathSegment());
        name = (name.toLowerCase().endsWith(".pdf") ? name.substring(0, name.length() - 4) : name) + "-" + suffix + ".pdf";
        File copy = new File(file != null ? file.getParentFile() : requireContext().getFilesDir(), name);
        try {
            if (mode == 4) {
                g1.getDoc().saveCroppedCopy(copy.getAbsolutePath());
            } else {
                PDFDoc.Save(g1.getDoc().handle, copy.getAbsolutePath(), 1L, null);
            }
            x2 = copy.getName();
            y2(copy);
            if (then != null) {
                then.run();
            }
        } catch (Exception e) {
            P1(1);
        }
    }

    /** PdfDocOpenTask's callback: the document it opened goes to the tab in this$0. */
    public static class DocumentOpenCallback implements PdfDocOpenTask.OpenCallback {
        public final ViewerTabFragment this$0;

        public DocumentOpenCallback(ViewerTabFragment tab) {
            this$0 = tab;
        }
    }
}
