/*
 * Tests drive the viewer's listeners, tasks and dialogs against documents opened in a ViewerHost,
 * then check the tab's state, the latest toast or dialog, and the files on storage. Documents come
 * from TestPdf, written to Download, or from sample files copied out of the test resources.
 * Robolectric runs each test with a shadow PDFViewCtrl and instruments the PDF library's package.
 * Many tests call ViewerHost.idle() between an action and its assertions, because results such as
 * toasts, page changes and search hits are checked only after that call.
 */
package viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import app.listeners.CropResultConsumer;
import app.listeners.DeletePageClickListener;
import app.listeners.DocumentConversionConsumer;
import app.listeners.DocumentLoader;
import app.listeners.DownloadRetryClickListener;
import app.listeners.ErrorReportConsumer;
import app.listeners.FileResultConsumer;
import app.listeners.PageCheckCallable;
import app.listeners.ProgressDismissErrorHandler;
import app.listeners.SaveCropProgressHandler;
import app.listeners.SaveEditedFileTask;
import app.listeners.ThumbnailsOpenClickListener;
import app.listeners.ViewerDialogCancelListener;
import app.tasks.BookmarkLoadTask;
import app.tasks.ItemNameComparator;
import app.tasks.PaperDocTask;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.OpenConvertTest;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Page;
import com.soldebex.pdf.Rect;
import com.soldebex.pdf.ShadowPDFViewCtrl;
import com.soldebex.pdf.controls.ViewerTabFragment;
import com.soldebex.pdf.controls.ThumbnailsPanel;
import com.soldebex.pdf.controls.UserBookmarkList;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import model.ExternalDocument;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import toolbar.ToolbarItem;
import tortevan.BookmarkHelper;
import tortevan.RedactionConfirmListener;
import tortevan.RedactionHandler;

/** The viewer's document actions, each called as the viewer calls it on a document it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class ViewerActionsTest {
    /**
     * Page 3 alone holds "needle", so a search for it is expected to land on page 3, or on page 2
     * once an earlier page is deleted.
     */
    private static TestPdf threePages() {
        return new TestPdf("First page", "Second page", "Third page with the needle");
    }

    @Test
    public void opensFromItsUriOffTheMainThreadOrTellsItCannot() throws Exception {
        // The first open is expected to show three pages and the indicator "1 / 3".
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        assertEquals(3, viewer.tab.pdfViewCtrl.getPageCount());
        assertEquals("1 / 3", viewer.tab.pageIndicator.getText().toString());

        // Opening a missing file in the same tab is expected, once idle, to leave doc null and
        // show the refusal toast.
        viewer.tab.open(new File(viewer.tab.getFile().getParentFile(), "missing.pdf").getPath());
        ViewerHost.idle();
        assertNull(viewer.tab.doc);
        assertEquals("This document cannot be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bytesWithoutAPdfHeaderOrAWholePageTreeCannotBeOpened() throws Exception {
        // The noise file holds 4000 bytes from a Random seeded with 7, so the same bytes each run.
        File noise = new File(threePages().write("three.pdf").getParentFile(), "noise.pdf");
        byte[] random = new byte[4000];
        new java.util.Random(7).nextBytes(random);
        Files.write(noise.toPath(), random);
        File cut = new File(noise.getParentFile(), "cut.pdf");
        byte[] four = new TestPdf("1", "2", "3", "4").bytes();
        // The cut file is a four-page PDF truncated just before "8 0 obj", so it keeps objects 1
        // to 7 and loses pages 3 and 4, the xref and the trailer; the index into the ISO-8859-1
        // string equals the byte index.
        Files.write(cut.toPath(), Arrays.copyOf(four, new String(four, "ISO-8859-1").indexOf(TestPdf.page(3) + " 0 obj")));
        // Each file opens in its own ViewerHost, and both are expected to end with doc null and
        // the same toast.
        for (File file : new File[] {noise, cut}) {
            assertNull(new ViewerHost(file).tab.doc);
            assertEquals("This document cannot be opened", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpens() throws Exception {
        // password("secret") sets user and owner alike with revision 2; while locked, the password
        // field shows and no page is loaded.
        ViewerHost viewer = new ViewerHost(threePages().password("secret").write("locked.pdf"));
        ViewerTabFragment tab = viewer.tab;
        assertEquals(View.VISIBLE, tab.passwordField.getVisibility());
        assertEquals(0, tab.pdfViewCtrl.getPageCount());

        // A wrong password is expected to show a toast, clear the field and still load no page.
        tab.passwordField.setText("guess");
        tab.passwordField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("The password is not correct", ShadowToast.getTextOfLatestToast());
        assertEquals("", tab.passwordField.getText().toString());
        assertEquals(0, tab.pdfViewCtrl.getPageCount());

        tab.passwordField.setText("secret");
        tab.passwordField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("secret", tab.password);
        assertEquals(3, tab.pdfViewCtrl.getPageCount());
        assertEquals(View.GONE, tab.passwordField.getVisibility());
    }

    @Test
    public void ownerPasswordOpensAndTextAndOutlineAreDecrypted() throws Exception {
        TestPdf pdf = threePages();
        // threePages() holds 9 objects, so the outline root becomes object 10 and the item added
        // next becomes 11, which is size() + 2 computed before this add.
        int outlines = pdf.add("<< /Type /Outlines /First " + (pdf.objects.size() + 2) + " 0 R /Count 1 >>");
        pdf.add("<< /Title (Needle page) /Parent " + outlines + " 0 R /Dest [" + TestPdf.page(3) + " 0 R /Fit] >>");
        pdf.catalogExtra = " /Outlines " + outlines + " 0 R";
        // Revision 3 with distinct passwords, opened with the owner one; the outline title and
        // page text are encrypted in the file, so the title check and the search show they were
        // decrypted.
        ViewerTabFragment tab = new ViewerHost(pdf.password("user", "owner", 3).write("owned.pdf")).tab;
        tab.passwordField.setText("owner");
        tab.passwordField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(3, tab.pdfViewCtrl.getPageCount());
        assertEquals("Needle page", tab.pdfViewCtrl.getDoc().getOutline().get(0).getTitle());
        tab.pdfViewCtrl.findText("needle", false, false, false, 0);
        ViewerHost.idle();
        assertEquals(3, tab.pdfViewCtrl.getCurrentPage());
    }

    /** Copies a sample PDF of the test resources to Download on the storage. */
    private static File sample(String name) throws Exception {
        // Copies the resource from /samples/ on the classpath, replacing any earlier copy.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (InputStream in = ViewerActionsTest.class.getResourceAsStream("/samples/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Sets the current page, then clicks positive on a dialog that is never shown, as the delete
     * listener needs a dialog argument.
     */
    private static void deletePage(ViewerHost viewer, int page) {
        viewer.tab.pdfViewCtrl.setCurrentPage(page);
        AlertDialog dialog = new AlertDialog.Builder(viewer.activity).create();
        new DeletePageClickListener(viewer.tab).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void leave(ViewerHost viewer) {
        // commitNow removes the host before returning, so tests can read the file right after
        // leaving.
        viewer.activity.getSupportFragmentManager().beginTransaction().remove(viewer.host).commitNow();
    }

    @Test
    public void aesFilesOpenWithTheirPasswordsAndTheirEditsStayEncrypted() throws Exception {
        // AES-128 with plain objects, AES-256 with object streams
        for (String[] sample : new String[][] {{"aes128.pdf", "user9"}, {"aes256-objstm.pdf", "owner9"}}) {
            // The second sample opens with its owner password, and both are reopened below with
            // the user password to check the saved file is still encrypted.
            File file = sample(sample[0]);
            ViewerHost viewer = new ViewerHost(file);
            viewer.tab.passwordField.setText(sample[1]);
            viewer.tab.passwordField.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals(3, viewer.tab.pdfViewCtrl.getPageCount());
            assertEquals("Chapter Harbour report", viewer.tab.pdfViewCtrl.getDoc().getOutline().get(0).getTitle());
            viewer.tab.pdfViewCtrl.findText("zebra", false, false, false, 0);
            ViewerHost.idle();
            assertEquals(3, viewer.tab.pdfViewCtrl.getCurrentPage());

            // After deleting page 1 and adding a bookmark, the saved file is expected to have 2
            // pages, keep the first outline title and hold "Added" as its fourth outline entry.
            deletePage(viewer, 1);
            viewer.tab.doc.addBookmark("Added", 1);
            leave(viewer);
            PDFDoc saved = new PDFDoc(file.getPath());
            assertTrue(saved.initStdSecurityHandler("user9"));
            assertEquals(2, saved.getPageCount());
            assertEquals("Chapter Harbour report", saved.getOutline().get(0).getTitle());
            assertEquals("Added", saved.getOutline().get(3).getTitle());
        }
    }

    private static void convert(ViewerTabFragment tab, Uri uri) {
        // DocumentLoader is the Single's source; success goes to DocumentConversionConsumer with
        // default options and errors go to ErrorReportConsumer.
        Single.create(new DocumentLoader(tab, uri))
                .subscribe(new DocumentConversionConsumer(tab, new com.soldebex.pdf.ConversionOptions()), new ErrorReportConsumer(tab));
    }

    @Test
    public void officeFileIsConvertedAndShown() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        ViewerTabFragment tab = viewer.tab;
        File slides = new File(tab.getFile().getParentFile(), "slides.pptx");
        // A two-slide presentation is expected to convert to a two-page document.
        Files.write(slides.toPath(), OpenConvertTest.slides(new XMLSlideShow(), "Welcome", "Thanks"));
        Uri uri = Uri.fromFile(slides);
        convert(tab, uri);
        // The filter holds the URI before idle and is expected to be null after a successful
        // conversion; the status is expected to be 0.
        assertEquals(uri, tab.pdfViewCtrl.docFilter.uri);
        ViewerHost.idle();
        assertEquals(0, tab.conversion.getConversionStatus());
        assertEquals(2, tab.pdfViewCtrl.getDoc().getPageCount());
        assertEquals("1 / 2", tab.pageIndicator.getText().toString());
        assertNull(tab.pdfViewCtrl.docFilter);

        // Three arbitrary bytes under the same name are expected to end with status 2 and no
        // document.
        Files.write(slides.toPath(), new byte[] {1, 2, 3});
        convert(tab, uri);
        ViewerHost.idle();
        assertEquals(2, tab.conversion.getConversionStatus());
        assertNull(tab.pdfViewCtrl.getDoc());

        // An error passed straight to the consumer is expected to show the same refusal toast as a
        // failed open.
        new ErrorReportConsumer(tab).accept(new IllegalStateException("no converter"));
        assertEquals("This document cannot be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadRetryReopensOnlyWhenOnline() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        View button = new View(viewer.activity);
        ConnectivityManager cm = (ConnectivityManager) viewer.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, so the retry is expected to toast and keep the same
        // document object.
        shadowOf(cm).setActiveNetworkInfo(null);
        PDFDoc before = viewer.tab.doc;
        new DownloadRetryClickListener(viewer.tab).onClick(button);
        assertEquals("No internet connection. Try again when you are online.", ShadowToast.getTextOfLatestToast());
        assertSame(before, viewer.tab.doc);

        // With a connected Wi-Fi network the retry is expected, once idle, to load a new document
        // of three pages.
        shadowOf(cm).setActiveNetworkInfo(android.net.NetworkInfo.class.cast(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        new DownloadRetryClickListener(viewer.tab).onClick(button);
        ViewerHost.idle();
        assertTrue(viewer.tab.doc != before);
        assertEquals(3, viewer.tab.pdfViewCtrl.getPageCount());
    }

    @Test
    public void editedFileIsWrittenBackToItsUriOrKeptAsBackup() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        ViewerTabFragment tab = viewer.tab;
        File original = threePages().write("shared.pdf");
        byte[] saved = Files.readAllBytes(original.toPath());
        // The edited copy is the saved file plus 40 '%' bytes, so it is 40 bytes longer than
        // originalSize.
        byte[] edited = Arrays.copyOf(saved, saved.length + 40);
        Arrays.fill(edited, saved.length, edited.length, (byte) '%');
        tab.editedFile = new File(viewer.activity.getCacheDir(), "edited.pdf");
        Files.write(tab.editedFile.toPath(), edited);
        tab.originalSize = saved.length;
        tab.documentPath = Uri.fromFile(original).toString();
        tab.writeBackPending = true;
        // blockingGet runs the task on this thread and returns its Boolean; false is expected when
        // the file at documentPath was overwritten.
        boolean notSaved = Single.create(new SaveEditedFileTask(tab, viewer.activity)).blockingGet();
        assertFalse(notSaved);
        assertArrayEquals(edited, Files.readAllBytes(original.toPath()));
        assertTrue(tab.writeBackDone && tab.writeBackSaved && !tab.writeBackPending);
        // a copy shorter than the file it replaces is written whole, with nothing of the file left past it
        Files.write(tab.editedFile.toPath(), saved);
        // The edited copy is now 40 bytes shorter than originalSize.
        tab.originalSize = edited.length;
        tab.writeBackPending = true;
        assertFalse(Single.create(new SaveEditedFileTask(tab, viewer.activity)).blockingGet());
        assertArrayEquals(saved, Files.readAllBytes(original.toPath()));

        // A path in a directory that does not exist cannot be written, so the task is expected to
        // return true, record the edited copy's path in the preferences and, once idle, show the
        // toast.
        tab.documentPath = Uri.fromFile(new File("/no/such/dir/shared.pdf")).toString();
        tab.writeBackPending = true;
        notSaved = Single.create(new SaveEditedFileTask(tab, viewer.activity)).blockingGet();
        assertTrue(notSaved);
        assertEquals(tab.editedFile.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(viewer.activity)
                .getString("pref_edit_uri_backup_file_path", null));
        ViewerHost.idle();
        assertEquals("The changes could not be saved to the original file; an edited copy is kept.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCopyIsOpenedOrShared() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        ViewerTabFragment tab = viewer.tab;
        File copy = threePages().write("copy.pdf");
        ProgressDialog progress = new ProgressDialog(viewer.activity);
        progress.show();
        tab.savedCopyName = "copy.pdf";
        // Given a File, the consumer is expected to dismiss the progress dialog, clear
        // savedCopyName and make the copy the tab's document.
        new FileResultConsumer(tab, progress, copy, null, viewer.activity).accept(copy.getPath());
        ViewerHost.idle();
        assertFalse(progress.isShowing());
        assertNull(tab.savedCopyName);
        assertEquals(copy.getPath(), tab.documentPath);

        tab.savedCopyName = "copy.zip";
        Uri uri = Uri.fromFile(copy);
        // Given an ExternalDocument and a ".zip" name, it is expected to start a chooser whose
        // wrapped intent carries the URI as EXTRA_STREAM.
        new FileResultConsumer(tab, progress, null, new ExternalDocument(uri), viewer.activity).accept(uri.toString());
        Intent chooser = shadowOf(viewer.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void crop(ViewerHost viewer) {
        ProgressDialog progress = new ProgressDialog(viewer.activity);
        PDFViewCtrl ctrl = viewer.tab.pdfViewCtrl;
        // PageCheckCallable runs as the Single's source; SaveCropProgressHandler receives the
        // progress dialog on subscribe, results go to CropResultConsumer and errors to
        // ProgressDismissErrorHandler.
        Single.fromCallable(new PageCheckCallable(viewer.tab))
                .doOnSubscribe(new SaveCropProgressHandler(viewer.host, progress))
                .subscribe(new CropResultConsumer(viewer.host, progress, ctrl, viewer.tab, viewer.activity),
                        new ProgressDismissErrorHandler(progress));
        ViewerHost.idle();
    }

    @Test
    public void cropWritesACroppedCopyOfTheEditedDocumentOrWarnsWithoutCropBox() throws Exception {
        // Page 2 has a CropBox; deleting page 1 makes it the first page of the cropped copy.
        File file = threePages().onPage(2, "/CropBox [50 60 400 500]").write("cropped.pdf");
        ViewerHost viewer = new ViewerHost(file);
        deletePage(viewer, 1);
        crop(viewer);
        // The copy is expected beside the source file, named with "-Cropped" after the base name,
        // and to become the tab's document.
        File copy = new File(file.getParentFile(), "cropped-Cropped.pdf");
        assertEquals(copy.getPath(), viewer.tab.documentPath);
        PDFDoc cropped = new PDFDoc(copy.getPath());
        assertEquals(2, cropped.getPageCount());
        assertEquals(new Rect(50, 60, 400, 500), cropped.getPage(1).getBox(0));

        // Without any CropBox, the crop is expected to show the warning dialog and leave the tab
        // on plain.pdf.
        ViewerHost plain = new ViewerHost(threePages().write("plain.pdf"));
        crop(plain);
        android.app.AlertDialog warning = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("No page has been cropped. Save a copy anyway?",
                shadowOf(warning).getMessage().toString());
        assertEquals("plain.pdf", new File(plain.tab.documentPath).getName());
    }

    @Test
    public void deletePageLeavesOnePageFewer() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        ViewerTabFragment tab = viewer.tab;
        // Deleting page 2 is expected to update the document, the view and tab.pageCount to 2,
        // mark a write-back and dismiss the dialog.
        tab.pdfViewCtrl.setCurrentPage(2);
        AlertDialog dialog = new AlertDialog.Builder(viewer.activity).setMessage("Delete?").create();
        dialog.show();
        new DeletePageClickListener(tab).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, tab.pdfViewCtrl.getDoc().getPageCount());
        assertEquals(2, tab.pdfViewCtrl.getPageCount());
        assertEquals(2, tab.pageCount);
        assertTrue(tab.writeBackPending);
        assertFalse(dialog.isShowing());
        // The needle page moved from 3 to 2 after the deletion.
        tab.pdfViewCtrl.findText("needle", false, false, false, 0);
        ViewerHost.idle();
        assertEquals(2, tab.pdfViewCtrl.getCurrentPage());
    }

    @Test
    public void editsAreWrittenToTheFileWhenTheTabLeavesIt() throws Exception {
        // Page 3 has a CropBox; deleting page 2 moves it to page 2, where the bookmark "Last" is
        // added.
        File file = threePages().onPage(3, "/CropBox [50 60 400 500]").write("edited.pdf");
        ViewerHost viewer = new ViewerHost(file);
        deletePage(viewer, 2);
        viewer.tab.doc.addBookmark("Last", 2);
        leave(viewer);
        PDFDoc saved = new PDFDoc(file.getPath());
        // The file is expected to keep 2 pages, the crop rectangle as box 1 of page 2, and an
        // outline entry for page 2.
        assertEquals(2, saved.getPageCount());
        assertEquals(new Rect(50, 60, 400, 500), saved.getPage(2).getBox(1));
        assertEquals(2, saved.getOutline().get(0).getPageNumber());
    }

    @Test
    public void savedPagesKeepTheResourcesTheyInherit() throws Exception {
        File file = sample("nested-resources.pdf");
        // The length before editing marks where the bytes written on leaving begin.
        int length = (int) file.length();
        ViewerHost viewer = new ViewerHost(file);
        deletePage(viewer, 2);
        leave(viewer);
        String update = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").substring(length);
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences, expected to be 3 in the written part.
        assertEquals(3, update.split("/Resources << /Font << /F1 3 0 R >> >>", -1).length - 1);
    }

    @Test
    public void cancellingTheProgressDialogStopsOpening() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        ProgressDialog progress = new ProgressDialog(viewer.activity);
        // The cancel listener is attached to the tab's progress dialog; cancelling is expected,
        // once idle, to close it and show the cancellation toast.
        progress.setOnCancelListener(new ViewerDialogCancelListener(viewer.tab));
        viewer.tab.progressDialog = progress;
        progress.show();
        progress.cancel();
        ViewerHost.idle();
        assertFalse(progress.isShowing());
        assertEquals("Opening the document was cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailsOpenAtTheCurrentPage() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        // With page 3 current, the panel tagged "thumbnails" is expected to start at page 3, list
        // 3 pages and close the dialog.
        viewer.tab.pdfViewCtrl.setCurrentPage(3);
        AlertDialog dialog = new AlertDialog.Builder(viewer.activity).setMessage("Thumbnails?").create();
        dialog.show();
        new ThumbnailsOpenClickListener(viewer.host, viewer.tab.pdfViewCtrl).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        ViewerHost.idle();
        ThumbnailsPanel thumbnails = (ThumbnailsPanel) viewer.host.getChildFragmentManager().findFragmentByTag("thumbnails");
        assertEquals(3, thumbnails.startPage);
        assertEquals(3, thumbnails.adapter.getItemCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void redactionsAreApplied() throws Exception {
        TestPdf pdf = threePages();
        // The redaction rectangle covers the text line drawn at (72, 500) in 24-point type on page
        // 3.
        int mark = pdf.add("<< /Type /Annot /Subtype /Redact /Rect [60 480 400 540] >>");
        File file = pdf.onPage(3, "/Annots [" + mark + " 0 R]").write("redact.pdf");
        ViewerHost viewer = new ViewerHost(file);
        PDFViewCtrl ctrl = viewer.tab.pdfViewCtrl;
        assertEquals(1, ctrl.getDoc().getPage(3).getNumAnnots());
        // The listener is called with a null dialog; applying is expected to require a full save.
        new RedactionConfirmListener(new RedactionHandler(ctrl)).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(viewer.tab.toolManager.fullSaveRequired);
        // the saved copy, shown in its place, holds the redacted page
        viewer.tab.saveCopy(file, null, "Redacted", 1, null);
        ViewerHost.idle();
        assertEquals(0, ctrl.getDoc().getPage(3).getNumAnnots());
        List<PDFViewCtrl.SearchResult> results = new ArrayList<>();
        // Collects every search result, so the assertion can require that the only one is
        // NOT_FOUND.
        ctrl.setTextSearchListener(new PDFViewCtrl.TextSearchListener() {
            @Override
            public void onTextSearchStart() {
            }

            @Override
            public void onTextSearchResult(PDFViewCtrl.SearchResult result) {
                results.add(result);
            }

            @Override
            public void onTextSearchEnd() {
            }
        });
        ctrl.findText("needle", false, false, false, 0);
        ViewerHost.idle();
        assertEquals(List.of(PDFViewCtrl.SearchResult.NOT_FOUND), results);
    }

    @Test
    public void paperPagesAreMadeForAddPage() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        List<Page[]> made = new ArrayList<>();
        // default size code: 11 x 8.5 inches, portrait (orientation 1), grid paper
        PaperDocTask task = new PaperDocTask(viewer.activity, 2, "Grid", 0, 1, 2, 3, 0, 0, false, made::add);
        task.execute();
        ViewerHost.idle();
        // The first task is expected to pass one array of two pages to the callback, page index 1
        // being 612 by 792.
        assertEquals(2, made.get(0).length);
        assertEquals(new Rect(0, 0, 612, 792), made.get(0)[1].getBox(0));

        // With true and no callback, the task is expected to fill outputDoc with 3 pages, page 1
        // being 792 wide and 612 high.
        PaperDocTask into = new PaperDocTask(viewer.activity, 3, "Blank", 0, 2, 1, 1, 0, 0, true, null);
        into.execute();
        ViewerHost.idle();
        assertEquals(3, into.outputDoc.getPageCount());
        assertEquals(new Rect(0, 0, 792, 612), into.outputDoc.getPage(1).getBox(0));

        PaperDocTask cancelled = new PaperDocTask(viewer.activity, 1, "Blank", 0, 1, 1, 1, 0, 0, false, made::add);
        // Cancelling the task's own progress dialog is expected to mark the task cancelled.
        cancelled.progressDialog.show();
        cancelled.progressDialog.cancel();
        ViewerHost.idle();
        assertTrue(cancelled.isCancelled());
    }

    @Test
    public void bookmarksLoadFromTheDocumentOrThePreferences() throws Exception {
        ViewerHost viewer = new ViewerHost(threePages().write("three.pdf"));
        PDFViewCtrl ctrl = viewer.tab.pdfViewCtrl;
        // Bookmarks saved to the preferences are keyed by the document's file name.
        String key = ctrl.getDoc().getFileName();
        BookmarkHelper.addBookmark(viewer.activity, true, ctrl, 3);
        BookmarkHelper.addBookmark(viewer.activity, true, ctrl, 1);

        UserBookmarkList list = new UserBookmarkList();
        list.sortedByPage = true;
        // With a null outline entry the task is expected to load from the preferences, sorted by
        // page as 1 then 3 though added as 3 then 1, and afterwards readPrefs for the key is
        // expected to be empty.
        BookmarkLoadTask fromPrefs = new BookmarkLoadTask(viewer.activity, key, null, false, "test");
        fromPrefs.listener = new UserBookmarkList.LoadListener(list);
        fromPrefs.execute();
        ViewerHost.idle();
        assertTrue(list.fromPrefs);
        assertEquals(Arrays.asList(1, 3), Arrays.asList(list.adapter.bookmarks.get(0).pageNumber, list.adapter.bookmarks.get(1).pageNumber));
        assertTrue(BookmarkHelper.readPrefs(viewer.activity, key, "test").isEmpty());

        ctrl.getDoc().addBookmark("Second", 2);
        // Passing the document's first outline entry is expected to load from the document
        // instead, with "Second" first.
        BookmarkLoadTask fromDoc = new BookmarkLoadTask(viewer.activity, key, ctrl.getDoc().getOutline().get(0), false, "test");
        fromDoc.listener = new UserBookmarkList.LoadListener(list);
        fromDoc.execute();
        ViewerHost.idle();
        assertFalse(list.fromPrefs);
        assertEquals("Second", list.adapter.bookmarks.get(0).title);
    }

    @Test
    public void toolbarItemsSortByName() {
        List<ToolbarItem> items = new ArrayList<>(Arrays.asList(new ToolbarItem("Pen"), new ToolbarItem("Eraser"), new ToolbarItem("Line")));
        // Sorting by name is expected to order the items Eraser, Line, Pen.
        items.sort(new ItemNameComparator());
        assertEquals("Eraser", items.get(0).name);
        assertEquals("Pen", items.get(2).name);
    }
}
