package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import static com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListScreensTest.names;
import static com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListScreensTest.put;
import static com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListScreensTest.row;
import static com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.ShadowPDFViewCtrl;
import com.soldebex.pdf.controls.DocumentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import viewer.TestPdfAccess;

/** Opening a listed document in the viewer, and converting one to PDF. */
@RunWith(RobolectricTestRunner.class)
public class OpenConvertTest {
    private final ListScreensTest app = new ListScreensTest();

    /** A presentation with one line of text on each slide, at 16:9. */
    public static byte[] pptx(String... slides) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("ppt/presentation.xml"));
            zip.write("<p:presentation><p:sldSz cx=\"12192000\" cy=\"6858000\"/></p:presentation>".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < slides.length; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + (i + 1) + ".xml"));
                zip.write(("<p:sld><p:txBody><a:p><a:r><a:t>" + slides[i] + "</a:t></a:r></a:p></p:txBody></p:sld>").getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** Taps Save in the open name dialog with that name; returns the progress dialog it gave way to. */
    static Dialog saveAs(String name) {
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText(name);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != nameDialog && !nameDialog.isShowing());
        return progress;
    }

    static File converted(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Converted PDF/" + name);
    }

    @Test
    @Config(shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
    public void openMarksRecentAndShowsTheDocumentInTheViewer() throws Exception {
        File talk = put("Documents/talk.pptx", pptx("Welcome", "Agenda", "Thanks"));
        Bundle args = new Bundle();
        args.putString("fileType", "pptx");
        ListFragment ppt = app.open(R.id.navigateToListFragment, args);
        row(ppt.binding.recyclerView, "talk.pptx").findViewById(R.id.openFile).performClick();

        ListScreensTest.until(app.viewModel().getFileLiveData(talk.getPath()), stored -> stored != null && stored.recent);
        Intent[] viewer = new Intent[1];
        until(() -> (viewer[0] = shadowOf(app.activity).getNextStartedActivity()) != null);
        assertEquals(DocumentActivity.class.getName(), viewer[0].getComponent().getClassName());
        assertEquals(Uri.parse(talk.getPath()), viewer[0].getParcelableExtra("extra_file_uri"));
        DocumentActivity shown = Robolectric.buildActivity(DocumentActivity.class, viewer[0]).setup().get();
        assertEquals(3, shown.pdfViewCtrl.getPageCount());
    }

    @Test
    @Config(shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
    public void theViewerCountsThePagesOnceThePasswordOpensTheDocument() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("extra_file_uri", Uri.parse(TestPdfAccess.locked("secret")));
        DocumentActivity shown = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shown.pdfViewCtrl.passwordDialog.passwordField.setText("secret");
        shown.pdfViewCtrl.passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) ((ViewGroup) shown.pdfViewCtrl.getParent()).getChildAt(0);
        assertEquals("3 pages", toolbar.getSubtitle().toString());
    }

    @Test
    public void convertingAPresentationWritesAPdfOfItsSlidesThatConvertedPdfsLists() throws Exception {
        put("Documents/talk.pptx", pptx("Welcome (to) the talk", "Agenda"));
        put("Documents/notes.txt", new byte[10]);
        ConvertToPdfFragment picker = app.open(R.id.navigateToConvertToPdfFragmentFromMainFragment, null);
        RecyclerView list = picker.binding.recyclerView;
        assertEquals(List.of("talk.pptx"), names(list));
        row(list, "talk.pptx").findViewById(R.id.menuItem).performClick();
        Dialog progress = saveAs("talk slides");
        File pdf = converted("talk slides.pdf");
        until(() -> pdf.exists() && !progress.isShowing());

        assertEquals(2, new PDFDoc(pdf.getPath()).getPageCount());
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4") && text.contains("/MediaBox [0 0 960 540]")
                && text.contains("(Welcome \\(to\\) the talk) Tj") && text.contains("(Agenda) Tj"));
        // A reader finds every object through the cross-reference table at startxref.
        Matcher start = Pattern.compile("startxref\n(\\d+)").matcher(text);
        assertTrue(start.find() && text.startsWith("xref", Integer.parseInt(start.group(1))));
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(text);
        for (int object = 1; entry.find(); object++) {
            assertTrue(text.startsWith(object + " 0 obj", Integer.parseInt(entry.group(1))));
        }

        app.host.getNavController().navigate(R.id.convertedPdfFragment);
        ListScreensTest.until(() -> app.host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ConvertedPdfFragment);
        ConvertedPdfFragment pdfs = (ConvertedPdfFragment) app.host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(List.of("talk slides.pdf"), names(pdfs.binding.recyclerView));
    }

    @Test
    public void aFailingConversionLeavesNoDialogAndNoFile() throws Exception {
        put("Documents/broken.pptx", "not a presentation".getBytes(StandardCharsets.UTF_8));
        AllDocumentFragment all = app.open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        ListScreensTest.popup(all.binding.recyclerView, "broken.pptx", "Convert to PDF");
        Dialog progress = saveAs("broken");
        until(() -> !progress.isShowing());
        assertFalse(converted("broken.pdf").exists());
    }
}
