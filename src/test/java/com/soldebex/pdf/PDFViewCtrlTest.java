/*
 * Exercises PDFViewCtrl under Robolectric with its shadow. Before each test, a hand-built
 * three-page PDF is written to Download and opened in a plain Activity. The tests then check
 * paging, zoom and view modes, page lookups, text search through its listener, the render lock
 * after tile removal, and the status reported for a download cut short. threePagePdf writes
 * objects in number order, records each one's byte offset, and ends with a cross-reference table
 * and trailer that point back at those offsets.
 */
package com.soldebex.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.ObjSet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class PDFViewCtrlTest {
    private PDFViewCtrl ctrl;

    /** A PDF of three pages: A4 portrait, A4 landscape and US Letter, each with one line of text. */
    static byte[] threePagePdf() {
        double[][] sizes = {{595, 842}, {842, 595}, {612, 792}};
        // Only the third line holds "needle", which the search test expects to find on page 3.
        String[] lines = {"First page", "Second page", "Third page with the needle"};
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        // The page objects are 3, 5 and 7 because each page is followed by its content stream (4,
        // 6 and 8), and the font after them is object 9.
        objects.add("<< /Type /Pages /Kids [3 0 R 5 0 R 7 0 R] /Count 3 >>");
        for (int i = 0; i < 3; i++) {
            // The content is ASCII, so its char length is its byte length, which is what /Length
            // needs.
            String content = "BT /F1 24 Tf 72 500 Td (" + lines[i] + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + (int) sizes[i][0] + " " + (int) sizes[i][1]
                    + "] /Resources << /Font << /F1 9 0 R >> >> /Contents " + (4 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            // The StringBuilder's char count equals the byte offset because every char written is
            // one byte in Latin-1.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        // /Size is the object count plus one, to cover free entry 0. Every entry line is exactly
        // 20 bytes including its trailing space and newline.
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        // xref was taken before "xref" was appended, so startxref points at that keyword.
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // Writing pdf.length() bytes is exact because Latin-1 gives one byte per char.
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1), 0, pdf.length());
        return out.toByteArray();
    }

    @Before
    public void openDocumentInActivity() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/three-pages.pdf");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(threePagePdf());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attributes and set as the whole content view; the first test
        // expects a positive viewWidth after this.
        ctrl = new PDFViewCtrl(activity, null);
        activity.setContentView(ctrl);
        ctrl.setDoc(new PDFDoc(file.getPath()));
        // Idles so that work posted after setDoc has run before any test reads the control's
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheFileAndMovesBetweenPages() {
        assertEquals(3, ctrl.getPageCount());
        assertEquals(1, ctrl.getCurrentPage());
        assertTrue(ctrl.viewWidth > 0 && ctrl.tilingRegionWidth >= ctrl.viewWidth);
        // Pages are numbered from 1. Next goes from 1 to 2, setCurrentPage jumps to 3, and
        // previous returns to 2, each returning true.
        assertTrue(ctrl.gotoNextPage());
        assertEquals(2, ctrl.getCurrentPage());
        assertTrue(ctrl.setCurrentPage(3));
        assertEquals(3, ctrl.getCurrentPage());
        assertTrue(ctrl.gotoPreviousPage());
        assertEquals(2, ctrl.getCurrentPage());
    }

    @Test
    public void zoomAndViewModeTakeEffect() {
        // The first page is 595 points wide; fit-width makes it as wide as the view.
        ctrl.setPageViewMode(PDFViewCtrl.ViewMode.FIT_WIDTH);
        assertEquals(PDFViewCtrl.ViewMode.FIT_WIDTH, ctrl.getPageViewMode());
        // Zoom is view width over page width. For example, a 1000-pixel view gives 1000 / 595,
        // about 1.68, and doubling it makes the tiling region 2000 wide.
        assertEquals(ctrl.viewWidth / 595.0, ctrl.getZoom(), 1e-6);
        ctrl.setZoom(ctrl.getZoom() * 2);
        assertEquals(2 * ctrl.viewWidth / 595.0, ctrl.getZoom(), 1e-6);
        // The delta of 1 leaves room for the tiling width being a whole number.
        assertEquals(2 * ctrl.viewWidth, ctrl.tilingRegionWidth, 1);

        ctrl.setPagePresentationMode(PDFViewCtrl.PagePresentationMode.SINGLE_CONT);
        assertEquals(PDFViewCtrl.PagePresentationMode.SINGLE_CONT, ctrl.getPagePresentationMode());
        // All three pages now stand on one canvas, one below the other.
        double[] rects = ctrl.getPageRects(0, 0, ctrl.tilingRegionWidth, ctrl.tilingRegionHeight);
        // Five values per page give 15 for three pages. Each page's third value must exceed the
        // fifth value of the page before.
        assertEquals(15, rects.length);
        assertTrue(rects[7] > rects[4] && rects[12] > rects[9]);
    }

    @Test
    public void textSearchAnswersThroughItsListener() {
        List<PDFViewCtrl.SearchResult> results = new ArrayList<>();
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
        // Idling delivers the listener's result. A match moves the view to its page and selects
        // the word there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PDFViewCtrl.SearchResult.FOUND), results);
        assertEquals(3, ctrl.getCurrentPage());
        assertEquals("needle", PDFViewCtrl.getSelectionText(ctrl.getSelection(3).handle));

        ctrl.findText("absent words", false, false, false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The second search appends a second result instead of replacing the first, so
        // results.get(1) is its outcome.
        assertEquals(PDFViewCtrl.SearchResult.NOT_FOUND, results.get(1));
    }

    @Test
    public void pageLookupsFollowTheLayout() throws Exception {
        // Paging with the zoom kept, before a document has any page.
        PDFViewCtrl empty = new PDFViewCtrl(ctrl.getContext(), null);
        empty.setMaintainZoomEnabled(true);
        // Runs on a daemon thread with a 10-second limit, so a lookup that blocks fails the test
        // by timeout and doesn't keep the JVM alive.
        FutureTask<Integer> lookup = new FutureTask<>(() -> empty.getPageNumberAtX(0));
        Thread thread = new Thread(lookup);
        thread.setDaemon(true);
        thread.start();
        // With no pages, the lookup answers page 1.
        assertEquals(1, (int) lookup.get(10, TimeUnit.SECONDS));

        // Facing pages: 1 and 2 side by side, the last page 3 alone.
        ctrl.setPagePresentationMode(PDFViewCtrl.PagePresentationMode.FACING);
        assertEquals(List.of(1, 2), ctrl.getPagesInSpread(1));
        assertEquals(List.of(3), ctrl.getPagesInSpread(3));
    }

    @Test
    public void staleTileRemovalLeavesTheRenderLockFree() throws Exception {
        ctrl.tileManager.pendingSequence = 2;
        // getDeclaredMethod needs the exact parameter types (int, long, int, int, int), and
        // setAccessible lets the test call the method from outside.
        Method removeTiles = PDFViewCtrl.RenderCallback.class.getDeclaredMethod("removeTileProc", int.class, long.class, int.class, int.class, int.class);
        removeTiles.setAccessible(true);
        removeTiles.invoke(ctrl.new RenderCallback(), -1, -1L, 0, 1, 1);
        // However the removal goes, it must leave renderLock released when it returns.
        assertFalse(ctrl.renderLock.isLocked());
    }

    @Test
    public void downloadEndingEarlyIsReportedAsFailed() throws Exception {
        // Port 0 lets the system pick a free port, read back with getLocalPort.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // Reads the request once, then claims a Content-Length of 100 but sends only
                    // 11 body bytes and closes, so the body ends early.
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nonly a part".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            Obj request = new ObjSet().createDict();
            request.putString("url", "http://127.0.0.1:" + server.getLocalPort() + "/part");
            request.putString("method", "GET");
            Obj response = new ObjSet().createDict();
            PDFViewCtrl.PrivateDownloader.partDownloadRequested(request.handle, response.handle);
            // The short body must show up as status 400 in the response dictionary, not as the
            // server's 200.
            assertEquals(400, response.findObj("status").getNumber(), 0);
        }
    }
}
