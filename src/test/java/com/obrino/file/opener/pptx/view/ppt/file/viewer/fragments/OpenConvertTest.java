/*
 * Drives the app under Robolectric to check three things: opening a listed document marks it
 * recent and starts DocumentActivity with its path, the viewer shows the expected page counts for
 * .ppt, .xls, .doc and .docx files and for a password-locked PDF, and converting a document writes
 * a PDF that later lists can find. The static helpers build test files in memory, and
 * ListScreensTest's put stores them. Screens open through one ListScreensTest instance, whose
 * activity and view model the tests share. Conversion goes through saveAs, which fills the name
 * dialog and returns the progress dialog; the test then polls until that dialog closes and reads
 * the result at converted(name).
 */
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

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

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
    /**
     * JUnit makes a new test object for each test method, so each test gets its own
     * ListScreensTest with a fresh host activity.
     */
    private final ListScreensTest app = new ListScreensTest();

    /** A presentation (a .ppt or a .pptx, by the show's class) with one line of text on each slide, at 16:9. */
    public static byte[] slides(SlideShow<?, ?> show, String... texts) throws Exception {
        // 960 by 540 is 16:9, and the conversion test expects exactly this MediaBox in the PDF, so
        // the page size carries through to the output.
        show.setPageSize(new Dimension(960, 540));
        // Each text becomes its own slide, so three texts give the three pages the viewer test
        // expects.
        for (String text : texts) show.createSlide().createTextBox().setText(text);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // write serializes the whole show in its class's format: the binary format for
        // HSLFSlideShow and the zipped XML format for XMLSlideShow.
        show.write(bytes);
        return bytes.toByteArray();
    }

    /** A workbook of two sheets. */
    static byte[] xls() throws Exception {
        // Sheet Sums holds one row of a text cell and a number cell, which the conversion test
        // expects on one line as "Total   42". The second sheet gives the viewer its second page.
        HSSFWorkbook book = new HSSFWorkbook();
        Row row = book.createSheet("Sums").createRow(0);
        row.createCell(0).setCellValue("Total");
        row.createCell(1).setCellValue(42);
        book.createSheet("Notes").createRow(0).createCell(0).setCellValue("Checked");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        book.write(bytes);
        return bytes.toByteArray();
    }

    /**
     * A Word 97 document of that text alone (\r ends a paragraph, \f breaks the page), which POI reads but
     * can't write new. The main stream starts with the file information block: magic and version, its counts
     * of shorts, ints and offset pairs, the text's length, and the pairs that place the document properties
     * (zeros at 0) and the piece table in the table stream, whose one piece is the text, 8-bit at 1024.
     */
    static byte[] doc(String text) throws Exception {
        // The buffer is 1024 bytes of header followed by the text. ISO-8859-1 encodes each char
        // below 256 as one byte, so text.length() is also the text's byte length.
        ByteBuffer main = ByteBuffer.allocate(1024 + text.length()).order(ByteOrder.LITTLE_ENDIAN);
        // Absolute puts leave the buffer's position at zero and every unset byte zero, so array()
        // returns the whole block with only these fields filled in.
        main.putShort(0, (short) 0xA5EC).putShort(2, (short) 0xC1).putShort(32, (short) 14).putShort(62, (short) 22)
                .putInt(76, text.length()).putShort(152, (short) 93).putInt(154 + 31 * 8 + 4, 500)
                .putInt(154 + 33 * 8, 512).putInt(154 + 33 * 8 + 4, 21).put(1024, text.getBytes(StandardCharsets.ISO_8859_1));
        // The piece table starts at 512 and runs 21 bytes, as the main stream's pair at 154 + 33 *
        // 8 says, so this stream ends exactly at 533.
        ByteBuffer table = ByteBuffer.allocate(533).order(ByteOrder.LITTLE_ENDIAN);
        table.put(512, (byte) 2).putInt(513, 16).putInt(521, text.length()).putInt(527, 2048 | 0x40000000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the POIFS file system once it has been written into bytes.
        try (POIFSFileSystem file = new POIFSFileSystem()) {
            file.createDocument(new ByteArrayInputStream(main.array()), "WordDocument");
            file.createDocument(new ByteArrayInputStream(table.array()), "0Table");
            file.writeFilesystem(bytes);
        }
        return bytes.toByteArray();
    }

    /** Taps Save in the open name dialog with that name; returns the progress dialog it gave way to. */
    static Dialog saveAs(String name) {
        // Takes the latest AlertDialog to be the name dialog, so call this right after the click
        // that opens it.
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText(name);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the progress dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != nameDialog && !nameDialog.isShowing());
        return progress;
    }

    static File converted(String name) {
        // For example, converted("talk slides.pdf") is the file "talk slides.pdf" in the
        // "Converted PDF" folder of the app's external Documents files directory.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Converted PDF/" + name);
    }

    @Test
    @Config(shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
    public void openMarksRecentAndShowsTheDocumentInTheViewer() throws Exception {
        File talk = put("Documents/talk.ppt", slides(new HSLFSlideShow(), "Welcome", "Agenda", "Thanks"));
        Bundle args = new Bundle();
        args.putString("fileType", "pptx");
        // With fileType "pptx", the list shows talk.ppt as well, which the row lookup below
        // depends on.
        ListFragment ppt = app.open(R.id.navigateToListFragment, args);
        row(ppt.binding.recyclerView, "talk.ppt").findViewById(R.id.openFile).performClick();

        // Opening is asynchronous, so the test waits until the stored record for the path exists
        // with recent set.
        ListScreensTest.until(app.viewModel().getFileLiveData(talk.getPath()), stored -> stored != null && stored.recent);
        Intent[] viewer = new Intent[1];
        // The one-element array lets the lambda hand back the started Intent; polling stops at the
        // first one found.
        until(() -> (viewer[0] = shadowOf(app.activity).getNextStartedActivity()) != null);
        assertEquals(DocumentActivity.class.getName(), viewer[0].getComponent().getClassName());
        // The viewer gets the file's plain path parsed as a Uri, with no scheme added.
        assertEquals(Uri.parse(talk.getPath()), viewer[0].getParcelableExtra("extra_file_uri"));
        // A page a slide, a page a sheet, the document's pages at its page breaks.
        XWPFDocument letter = new XWPFDocument();
        letter.createParagraph().createRun().setText("Dear all");
        XWPFRun overleaf = letter.createParagraph().createRun();
        // The page break is added in the run that holds "Regards", so the letter has two pages.
        overleaf.addBreak(BreakType.PAGE);
        overleaf.setText("Regards");
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        letter.write(docx);
        // Map.of has no fixed iteration order, so each assertion names its file in the message.
        Map<File, Integer> pages = Map.of(talk, 3, put("Documents/sums.xls", xls()), 2,
                put("Documents/memo.doc", doc("Dear all\rSee you\fP.S.\r")), 2, put("Documents/letter.docx", docx.toByteArray()), 2);
        for (Map.Entry<File, Integer> file : pages.entrySet()) {
            // Copies the intent the list started, so the viewer gets the same extras with only the
            // file URI swapped.
            Intent intent = new Intent(viewer[0]).putExtra("extra_file_uri", Uri.parse(file.getKey().getPath()));
            // setup() drives create, start and resume, and the assertion right after reads the
            // page count with no further idling.
            DocumentActivity shown = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
            assertEquals(file.getKey().getName(), (int) file.getValue(), shown.pdfViewCtrl.getPageCount());
        }
    }

    @Test
    @Config(shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
    public void theViewerCountsThePagesOnceThePasswordOpensTheDocument() throws Exception {
        // The PDF path comes from TestPdfAccess.locked, given the same password that is typed into
        // the dialog below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("extra_file_uri", Uri.parse(TestPdfAccess.locked("secret")));
        DocumentActivity shown = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        // Idles first so the password dialog the viewer posts is up before its field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        shown.pdfViewCtrl.passwordDialog.passwordField.setText("secret");
        shown.pdfViewCtrl.passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar is found as the first child of the view control's parent. Its subtitle gives
        // the page count once the password has opened the document.
        Toolbar toolbar = (Toolbar) ((ViewGroup) shown.pdfViewCtrl.getParent()).getChildAt(0);
        assertEquals("3 pages", toolbar.getSubtitle().toString());
    }

    @Test
    public void convertingAPresentationWritesAPdfOfItsSlidesThatConvertedPdfsLists() throws Exception {
        // PDF string literals must escape parentheses with backslashes, and the text assertions
        // below check the escaped form of this title.
        put("Documents/talk.pptx", slides(new XMLSlideShow(), "Welcome (to) the talk", "Agenda"));
        // Ten zero bytes with a .txt name, which the picker must leave out of its list.
        put("Documents/notes.txt", new byte[10]);
        ConvertToPdfFragment picker = app.open(R.id.navigateToConvertToPdfFragmentFromMainFragment, null);
        RecyclerView list = picker.binding.recyclerView;
        assertEquals(List.of("talk.pptx"), names(list));
        // A query that matches nothing empties the list, and an empty query brings talk.pptx back.
        picker.binding.searchView.setQuery("zzz", false);
        assertEquals(List.of(), names(list));
        picker.binding.searchView.setQuery("", false);
        // The row's menu item opens the name dialog that saveAs fills in.
        row(list, "talk.pptx").findViewById(R.id.menuItem).performClick();
        Dialog progress = saveAs("talk slides");
        File pdf = converted("talk slides.pdf");
        // Waits both for the file to exist and for the progress dialog to close before the file is
        // read.
        until(() -> pdf.exists() && !progress.isShowing());

        assertEquals(2, new PDFDoc(pdf.getPath()).getPageCount());
        // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets, which the
        // xref checks below rely on.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4") && text.contains("/MediaBox [0 0 960 540]")
                && text.contains("(Welcome \\(to\\) the talk) Tj") && text.contains("(Agenda) Tj"));
        // A reader finds every object through the cross-reference table at startxref.
        Matcher start = Pattern.compile("startxref\n(\\d+)").matcher(text);
        // The number after startxref must be the byte offset of the "xref" keyword itself.
        assertTrue(start.find() && text.startsWith("xref", Integer.parseInt(start.group(1))));
        // Only in-use entries end in "n". The free entry for object 0 ends in "f", so the loop's
        // nth match is object n, which must start at its recorded offset.
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(text);
        for (int object = 1; entry.find(); object++) {
            assertTrue(text.startsWith(object + " 0 obj", Integer.parseInt(entry.group(1))));
        }

        // Goes straight to the converted-PDF screen by its destination id.
        app.host.getNavController().navigate(R.id.convertedPdfFragment);
        // Navigation completes asynchronously, so the test polls until the host's primary fragment
        // is the converted list.
        ListScreensTest.until(() -> app.host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ConvertedPdfFragment);
        ConvertedPdfFragment pdfs = (ConvertedPdfFragment) app.host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The list holds only the converted file, named as typed in the dialog plus ".pdf".
        assertEquals(List.of("talk slides.pdf"), names(pdfs.binding.recyclerView));
        // The picker's list observer went with its screen.
        assertFalse(app.viewModel().fileList.hasObservers());
    }

    @Test
    public void convertingFromTheDocumentListWritesEachFilesTextAndNoFileForOneItCannotRead() throws Exception {
        put("Documents/talk.ppt", slides(new HSLFSlideShow(), "Welcome", "Agenda", "Thanks"));
        put("Documents/memo.doc", doc("Dear all\rSee you\fP.S.\r"));
        put("Documents/sums.xls", xls());
        // Text that isn't a presentation; converting it must write no file.
        put("Documents/broken.pptx", "not a presentation".getBytes(StandardCharsets.UTF_8));
        AllDocumentFragment all = app.open(R.id.navigateToAllDocumentFragmentFromMainFragment, null);
        // An empty list marks the file that must give no PDF. Every other file lists each line it
        // must show, and the xls line joins its two cells with three spaces.
        Map<String, List<String>> texts = Map.of("talk.ppt", List.of("Welcome", "Agenda", "Thanks"),
                "memo.doc", List.of("Dear all", "See you", "P.S."), "sums.xls", List.of("Total   42", "Checked"), "broken.pptx", List.of());
        for (Map.Entry<String, List<String>> file : texts.entrySet()) {
            String name = file.getKey();
            (name.endsWith(".doc") ? all.binding.firstCard : name.endsWith(".xls") ? all.binding.fifthCard : all.binding.thirdCard).performClick();
            ListScreensTest.popup(all.binding.recyclerView, name, "Convert to PDF");
            Dialog progress = saveAs(name);
            // Waits only on the dialog, because for broken.pptx no file ever appears.
            until(() -> !progress.isShowing());
            File pdf = converted(name + ".pdf");
            // A PDF exists exactly when lines were expected.
            assertEquals(name, !file.getValue().isEmpty(), pdf.exists());
            String text = pdf.exists() ? new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1) : "";
            // Each line must appear as a whole string shown with Tj, for example "(See you) Tj"
            // from memo.doc, where \r ended the paragraphs.
            for (String line : file.getValue()) assertTrue(line, text.contains("(" + line + ") Tj"));
        }
    }
}
