/*
 * Works out the view's geometry in plain Java from each page's box. Page rectangles, canvases,
 * scroll positions and point conversions follow from the view size, zoom, presentation mode and
 * one page gap, and nothing is drawn. Search and open reports reach the render callback by
 * reflection before the native call returns, on the caller's thread.
 */
package com.soldebex.pdf;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the PDF engine behind PDFViewCtrl's native methods, for Robolectric: a shadow that
 * lays out the pages of the opened document (sizes read from its file) at the view's size and zoom,
 * keeps the current page and the scroll position, converts coordinates, searches the pages' text
 * and opens converted documents, answering through the view's render callback as the engine does.
 * Natives it does not implement stay no-ops returning 0, false or null.
 */
@Implements(PDFViewCtrl.class)
public class ShadowPDFViewCtrl extends ShadowViewGroup {
    @org.robolectric.annotation.RealObject
    private PDFViewCtrl realView;
    private static final Map<Long, Engine> ENGINES = new HashMap<>();
    private static long nextHandle = 1;

    /** The state of one view: document, layout mode, view size, zoom, page and scroll. */
    static final class Engine {
        Object callback;
        PDFDoc doc;
        final List<double[]> boxes = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final java.util.Set<Long> hidden = new java.util.HashSet<>();
        int viewWidth;
        int viewHeight;
        double zoom = 1.0;
        int viewMode;
        int refViewMode = -1;
        int presentation = 1;
        int currentPage;
        double hpos;
        double vpos;
        int gap = 10;
        long selection;
        int selectionPage;
        String selectionText;

        int pageCount() {
            return boxes.size();
        }

        boolean continuous() {
            return presentation == 2 || presentation == 4 || presentation == 6;
        }

        boolean facing() {
            return presentation == 3 || presentation == 4;
        }

        boolean cover() {
            return presentation == 5 || presentation == 6;
        }

        /** The canvas (spread) of a page is named by its right-hand page. */
        int canvasOf(int page) {
            if (facing()) return page % 2 == 1 ? page + 1 : page;
            if (cover()) return page == 1 ? 1 : (page % 2 == 0 ? page + 1 : page);
            return page;
        }

        List<Integer> pagesOf(int canvas) {
            List<Integer> pages = new ArrayList<>();
            if ((facing() || cover()) && canvas > 1) {
                if (canvas - 1 >= 1 && canvas - 1 <= pageCount()) pages.add(canvas - 1);
            }
            if (canvas >= 1 && canvas <= pageCount()) pages.add(canvas);
            return pages;
        }

        List<Integer> canvases() {
            List<Integer> ids = new ArrayList<>();
            for (int p = 1; p <= pageCount(); p++) {
                int c = canvasOf(p);
                if (!ids.contains(c)) ids.add(c);
            }
            return ids;
        }

        double width(int page) {
            return boxes.get(page - 1)[0];
        }

        double height(int page) {
            return boxes.get(page - 1)[1];
        }

        double rowWidth(int canvas) {
            double w = 0;
            for (int p : pagesOf(canvas)) w += width(p);
            return w;
        }

        double rowHeight(int canvas) {
            double h = 0;
            for (int p : pagesOf(canvas)) h = Math.max(h, height(p));
            return h;
        }

        /** The zoom at which a page's spread fits the view in a fit mode; other modes keep the zoom. */
        double refZoom(int mode, int page) {
            if (pageCount() == 0 || viewWidth <= 0 || viewHeight <= 0) return zoom;
            int canvas = canvasOf(Math.max(1, Math.min(page, pageCount())));
            double w = rowWidth(canvas), h = rowHeight(canvas);
            switch (mode) {
                case 0: return Math.min(viewWidth / w, viewHeight / h);
                case 1: return viewWidth / w;
                case 2: return viewHeight / h;
                default: return refViewMode >= 0 && refViewMode <= 2 ? refZoom(refViewMode, page) : zoom;
            }
        }

        void fit() {
            if (viewMode >= 0 && viewMode <= 2) zoom = refZoom(viewMode, currentPage);
            clamp();
        }

        /** Width and height of the current canvas (the whole document in continuous modes). */
        double[] region() {
            if (pageCount() == 0) return new double[] {viewWidth, viewHeight};
            if (continuous()) {
                double w = 0, h = 0;
                List<Integer> ids = canvases();
                for (int c : ids) {
                    w = Math.max(w, rowWidth(c) * zoom);
                    h += rowHeight(c) * zoom;
                }
                h += gap * (ids.size() - 1);
                return new double[] {Math.max(viewWidth, w), Math.max(viewHeight, h)};
            }
            int c = canvasOf(currentPage);
            return new double[] {Math.max(viewWidth, rowWidth(c) * zoom), Math.max(viewHeight, rowHeight(c) * zoom)};
        }

        /** A page's rectangle in the coordinates of its canvas: x1, y1, x2, y2. */
        double[] pageRect(int page) {
            double[] region = region();
            int canvas = canvasOf(page);
            double top;
            if (continuous()) {
                top = 0;
                for (int c : canvases()) {
                    if (c == canvas) break;
                    top += rowHeight(c) * zoom + gap;
                }
            } else {
                top = (region[1] - rowHeight(canvas) * zoom) / 2;
            }
            double left = (region[0] - rowWidth(canvas) * zoom) / 2;
            for (int p : pagesOf(canvas)) {
                if (p == page) break;
                left += width(p) * zoom;
            }
            return new double[] {left, top, left + width(page) * zoom, top + height(page) * zoom};
        }

        List<Integer> shownPages() {
            List<Integer> pages = new ArrayList<>();
            if (continuous()) {
                for (int p = 1; p <= pageCount(); p++) pages.add(p);
            } else if (pageCount() > 0) {
                pages.addAll(pagesOf(canvasOf(currentPage)));
            }
            return pages;
        }

        double[] rectsIn(double x1, double y1, double x2, double y2) {
            List<Double> out = new ArrayList<>();
            for (int p : shownPages()) {
                double[] r = pageRect(p);
                if (r[0] < x2 && r[2] > x1 && r[1] < y2 && r[3] > y1) {
                    out.add((double) p);
                    for (double v : r) out.add(v);
                }
            }
            double[] a = new double[out.size()];
            for (int i = 0; i < a.length; i++) a[i] = out.get(i);
            return a;
        }

        void clamp() {
            double[] region = region();
            hpos = Math.max(0, Math.min(hpos, region[0] - viewWidth));
            vpos = Math.max(0, Math.min(vpos, region[1] - viewHeight));
            if (continuous() && pageCount() > 0) {
                double middle = vpos + viewHeight / 2.0;
                for (int p = 1; p <= pageCount(); p++) {
                    double[] r = pageRect(p);
                    if (middle < r[3] + gap) {
                        currentPage = p;
                        break;
                    }
                }
            }
        }

        boolean gotoPage(int page) {
            if (page < 1 || page > pageCount()) return false;
            currentPage = page;
            fit();
            hpos = 0;
            vpos = continuous() ? pageRect(page)[1] : 0;
            clamp();
            currentPage = page;
            return true;
        }

        int pageAt(double canvasX, double canvasY) {
            for (int p : shownPages()) {
                double[] r = pageRect(p);
                if (canvasX >= r[0] && canvasX <= r[2] && canvasY >= r[1] && canvasY <= r[3]) return p;
            }
            return -1;
        }
    }

    private static Engine engine(long handle) {
        Engine e = ENGINES.get(handle);
        return e != null ? e : new Engine();
    }

    @Implementation
    protected long[] PDFViewCtrlCreate(PDFViewCtrl.RenderCallback callback) {
        Engine e = new Engine();
        e.callback = callback;
        long handle = nextHandle++;
        ENGINES.put(handle, e);
        return new long[] {handle, nextHandle++};
    }

    @Implementation
    protected static void SetDoc(long handle, long docHandle) {
        Engine e = engine(handle);
        e.doc = new PDFDoc(docHandle);
        e.hidden.clear();
        load(e);
        e.currentPage = e.pageCount() > 0 ? 1 : 0;
        e.hpos = 0;
        e.vpos = 0;
        e.fit();
    }

    /** Reads the pages' sizes and texts from the document. */
    private static void load(Engine e) {
        e.boxes.clear();
        e.texts.clear();
        try {
            int box = 1;
            for (int i = 1; i <= e.doc.getPageCount(); i++) {
                Page page = e.doc.getPage(i);
                Rect r = page.getBox(box);
                boolean turned = page.getRotation() % 2 == 1;
                e.boxes.add(new double[] {turned ? r.getHeight() : r.getWidth(), turned ? r.getWidth() : r.getHeight(),
                        r.getX1(), r.getY1(), r.getX2(), r.getY2()});
            }
            for (PdfFile.PageInfo info : e.doc.file().pages) e.texts.add(text(info));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The document's pages may have changed (removed, added): lay them out anew. */
    @Implementation
    protected static void UpdatePageLayout(long handle) {
        Engine e = engine(handle);
        if (e.doc == null) return;
        load(e);
        e.currentPage = Math.max(Math.min(e.currentPage, e.pageCount()), e.pageCount() > 0 ? 1 : 0);
        e.fit();
    }

    /** The document's content may have changed: its pages are read anew. */
    @Implementation
    protected static void Update(long handle, boolean force) {
        UpdatePageLayout(handle);
    }

    /**
     * Opens a converted document (a conversion's handle is its document's, see Convert) and reports
     * it opened and finished through the render callback, as the engine reports a download; a
     * conversion without a document is reported failed.
     */
    @Implementation
    protected static void OpenUniversalDocumentNoDoc(long handle, long conversion) {
        Engine e = engine(handle);
        if (conversion != 0) SetDoc(handle, conversion);
        try {
            Method report = e.callback.getClass().getDeclaredMethod("PartDownloadedProcCallback", int.class, long.class, int.class,
                    int.class, String.class, PDFViewCtrl.class);
            report.setAccessible(true);
            PDFViewCtrl.DownloadState[] states = conversion != 0
                    ? new PDFViewCtrl.DownloadState[] {PDFViewCtrl.DownloadState.OPENED, PDFViewCtrl.DownloadState.FINISHED}
                    : new PDFViewCtrl.DownloadState[] {PDFViewCtrl.DownloadState.FAILED};
            for (PDFViewCtrl.DownloadState state : states) report.invoke(e.callback, state.value, conversion, 0, 0, "", null);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Implementation
    protected static boolean DownloaderIsCorrectDoc(long handle, long downloader) {
        Engine e = engine(handle);
        return e.doc != null && e.doc.handle == downloader;
    }

    @Implementation
    protected static void HideAnnotation(long handle, long annot) {
        engine(handle).hidden.add(annot);
    }

    @Implementation
    protected static void ShowAnnotation(long handle, long annot) {
        engine(handle).hidden.remove(annot);
    }

    /** Whether the view hides the annotation. */
    public boolean isHidden(Annot annot) {
        return engine(realView.nativeHandle).hidden.contains(annot.handle);
    }

    @Implementation
    protected static void CloseDoc(long handle) {
        Engine e = engine(handle);
        e.doc = null;
        e.boxes.clear();
        e.texts.clear();
        e.currentPage = 0;
    }

    @Implementation
    protected static int GetPagesCount(long handle) {
        return engine(handle).pageCount();
    }

    /**
     * The viewMode and continuous arguments are ignored here; the layout keeps the mode and
     * presentation set through SetPageViewMode and SetPagePresentationMode.
     */
    @Implementation
    protected static void OnSize(long handle, int width, int height, int viewMode, boolean continuous) {
        Engine e = engine(handle);
        e.viewWidth = width;
        e.viewHeight = height;
        e.fit();
    }

    @Implementation
    protected static void SetPageViewMode(long handle, int mode) {
        Engine e = engine(handle);
        e.viewMode = mode;
        e.fit();
    }

    @Implementation
    protected static int GetPageViewMode(long handle) {
        return engine(handle).viewMode;
    }

    @Implementation
    protected static void SetPageRefViewMode(long handle, int mode) {
        engine(handle).refViewMode = mode;
    }

    @Implementation
    protected static int GetPageRefViewMode(long handle) {
        return engine(handle).refViewMode;
    }

    @Implementation
    protected static void SetPagePresentationMode(long handle, int mode) {
        Engine e = engine(handle);
        e.presentation = mode;
        e.gotoPage(Math.max(1, e.currentPage));
    }

    @Implementation
    protected static int GetPagePresentationMode(long handle) {
        return engine(handle).presentation;
    }

    @Implementation
    protected static double GetZoom(long handle) {
        return engine(handle).zoom;
    }

    @Implementation
    protected static boolean SetZoom(long handle, double zoom, boolean allowBlurResampling) {
        Engine e = engine(handle);
        return SetZoom(handle, e.viewWidth / 2, e.viewHeight / 2, zoom, allowBlurResampling);
    }

    /**
     * allowBlurResampling is ignored and the zoom applies at once, keeping the screen point (x, y)
     * fixed: going from zoom 1 to 2 with hpos 0 and x 100 gives hpos 100 before clamping. The view
     * mode becomes 3, so later fit() calls leave this zoom alone.
     */
    @Implementation
    protected static boolean SetZoom(long handle, int x, int y, double zoom, boolean allowBlurResampling) {
        Engine e = engine(handle);
        if (zoom <= 0) return false;
        double scale = zoom / e.zoom;
        e.zoom = zoom;
        e.viewMode = 3;
        e.hpos = (e.hpos + x) * scale - x;
        e.vpos = (e.vpos + y) * scale - y;
        e.clamp();
        return true;
    }

    @Implementation
    protected static double GetRefZoom(long handle, int viewMode) {
        Engine e = engine(handle);
        return e.refZoom(viewMode, e.currentPage);
    }

    @Implementation
    protected static double GetRefZoomForPage(long handle, int viewMode, int page) {
        return engine(handle).refZoom(viewMode, page);
    }

    @Implementation
    protected static int GetCurrentPage(long handle) {
        return engine(handle).currentPage;
    }

    @Implementation
    protected static boolean SetCurrentPage(long handle, int page) {
        return engine(handle).gotoPage(page);
    }

    @Implementation
    protected static boolean GotoFirstPage(long handle) {
        return engine(handle).gotoPage(1);
    }

    @Implementation
    protected static boolean GotoLastPage(long handle) {
        Engine e = engine(handle);
        return e.gotoPage(e.pageCount());
    }

    @Implementation
    protected static boolean GotoNextPage(long handle) {
        Engine e = engine(handle);
        List<Integer> spread = e.pagesOf(e.canvasOf(Math.max(1, e.currentPage)));
        return e.gotoPage(spread.isEmpty() ? e.currentPage + 1 : spread.get(spread.size() - 1) + 1);
    }

    @Implementation
    protected static boolean GotoPreviousPage(long handle) {
        Engine e = engine(handle);
        List<Integer> spread = e.pagesOf(e.canvasOf(Math.max(1, e.currentPage)));
        int first = spread.isEmpty() ? e.currentPage : spread.get(0);
        return first > 1 && e.gotoPage(e.pagesOf(e.canvasOf(first - 1)).get(0));
    }

    /**
     * forceRendering is ignored, since nothing is rendered. The new position is clamped to the
     * canvas, and in continuous modes the current page follows it.
     */
    @Implementation
    protected static void OnScroll(long handle, int dx, int dy, boolean forceRendering) {
        Engine e = engine(handle);
        e.hpos += dx;
        e.vpos += dy;
        e.clamp();
    }

    @Implementation
    protected static double GetHScrollPos(long handle) {
        return engine(handle).hpos;
    }

    @Implementation
    protected static double GetVScrollPos(long handle) {
        return engine(handle).vpos;
    }

    @Implementation
    protected static int GetTilingRegionWidth(long handle) {
        return (int) Math.round(engine(handle).region()[0]);
    }

    @Implementation
    protected static int GetTilingRegionHeight(long handle) {
        return (int) Math.round(engine(handle).region()[1]);
    }

    @Implementation
    protected static double GetCanvasWidth(long handle) {
        return engine(handle).region()[0];
    }

    @Implementation
    protected static double GetCanvasHeight(long handle) {
        return engine(handle).region()[1];
    }

    @Implementation
    protected static int GetCurCanvasId(long handle) {
        Engine e = engine(handle);
        return e.currentPage > 0 ? e.canvasOf(e.currentPage) : 0;
    }

    @Implementation
    protected static long[] GetAllCanvasPixelSizes(long handle) {
        Engine e = engine(handle);
        List<Integer> ids = e.canvases();
        long[] sizes = new long[ids.size() * 2];
        for (int i = 0; i < ids.size(); i++) {
            sizes[i * 2] = Math.round(e.rowWidth(ids.get(i)) * e.zoom);
            sizes[i * 2 + 1] = Math.round(e.rowHeight(ids.get(i)) * e.zoom);
        }
        return sizes;
    }

    @Implementation
    protected static double[] GetPageRects(long handle, double x1, double y1, double x2, double y2) {
        return engine(handle).rectsIn(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    @Implementation
    protected static double[] GetPageRectsOnCanvas(long handle, int canvas) {
        Engine e = engine(handle);
        List<Double> out = new ArrayList<>();
        for (int p : e.pagesOf(canvas)) {
            out.add((double) p);
            for (double v : e.pageRect(p)) out.add(v);
        }
        double[] a = new double[out.size()];
        for (int i = 0; i < a.length; i++) a[i] = out.get(i);
        return a;
    }

    @Implementation
    protected static int[] GetVisiblePages(long handle) {
        Engine e = engine(handle);
        double[] rects = e.rectsIn(e.hpos, e.vpos, e.hpos + e.viewWidth, e.vpos + e.viewHeight);
        int[] pages = new int[rects.length / 5];
        for (int i = 0; i < pages.length; i++) pages[i] = (int) rects[i * 5];
        return pages;
    }

    @Implementation
    protected static int[] GetPageSpacing(long handle) {
        int gap = engine(handle).gap;
        return new int[] {gap, gap, 0, 0};
    }

    /**
     * One gap serves every mode. It is the larger of the vertical and horizontal spacing, and both
     * facing spacings are ignored, so GetPageSpacing answers gap, gap, 0, 0.
     */
    @Implementation
    protected static void SetPageSpacing(long handle, int vertical, int horizontal, int verticalFacing, int horizontalFacing) {
        Engine e = engine(handle);
        e.gap = Math.max(vertical, horizontal);
        e.clamp();
    }

    @Implementation
    protected static double[] ConvPagePtToCanvasPt(long handle, double x, double y, int page) {
        Engine e = engine(handle);
        if (page < 1 || page > e.pageCount()) return new double[] {x, y};
        double[] box = e.boxes.get(page - 1);
        double[] r = e.pageRect(page);
        return new double[] {r[0] + (x - box[2]) * e.zoom, r[1] + (box[5] - y) * e.zoom};
    }

    @Implementation
    protected static double[] ConvPagePtToScreenPt(long handle, double x, double y, int page) {
        Engine e = engine(handle);
        double[] c = ConvPagePtToCanvasPt(handle, x, y, page);
        return new double[] {c[0] - e.hpos, c[1] - e.vpos};
    }

    @Implementation
    protected static double[] ConvScreenPtToCanvasPt(long handle, double x, double y) {
        Engine e = engine(handle);
        return new double[] {x + e.hpos, y + e.vpos};
    }

    @Implementation
    protected static double[] ConvCanvasPtToScreenPt(long handle, double x, double y) {
        Engine e = engine(handle);
        return new double[] {x - e.hpos, y - e.vpos};
    }

    @Implementation
    protected static double[] ConvScreenPtToPagePt(long handle, double x, double y, int page) {
        Engine e = engine(handle);
        double cx = x + e.hpos, cy = y + e.vpos;
        if (page < 1) page = e.pageAt(cx, cy);
        if (page < 1) page = e.currentPage;
        if (page < 1 || page > e.pageCount()) return new double[] {x, y};
        double[] box = e.boxes.get(page - 1);
        double[] r = e.pageRect(page);
        return new double[] {box[2] + (cx - r[0]) / e.zoom, box[5] - (cy - r[1]) / e.zoom};
    }

    @Implementation
    protected static int GetPageNumberFromScreenPt(long handle, double x, double y) {
        Engine e = engine(handle);
        return e.pageAt(x + e.hpos, y + e.vpos);
    }

    /**
     * The point comes back unchanged, with no snapping to page content in this shadow.
     */
    @Implementation
    protected static double[] SnapToNearestInDoc(long handle, double x, double y) {
        return new double[] {x, y};
    }

    /**
     * No annotation is ever found at a point here, whatever the page holds; GetAnnotationsOnPage
     * below likewise lists none.
     */
    @Implementation
    protected static long[] GetAnnotationListAt(long handle, int x, int y, int paddingX, int paddingY) {
        return new long[0];
    }

    @Implementation
    protected static long[] GetAnnotationsOnPage(long handle, int page) {
        return new long[0];
    }

    /**
     * Always true, because nothing is drawn and so no rendering or animation is ever pending.
     */
    @Implementation
    protected static boolean IsFinishedRendering(long handle, boolean checkAnimation) {
        return true;
    }

    /**
     * Searches the pages' text from the current page on (or from pageNum), wrapping round, makes
     * the page of the first match current and reports through the render callback.
     */
    @Implementation
    protected static void FindTextAsync(long handle, String searchText, boolean matchCase, boolean wholeWord, boolean searchUp,
            boolean regExp, int pageNum) {
        Engine e = engine(handle);
        int count = e.pageCount();
        int start = pageNum > 0 ? pageNum : Math.max(1, e.currentPage);
        String needle = matchCase ? searchText : searchText.toLowerCase(Locale.ROOT);
        Pattern pattern = regExp ? Pattern.compile(searchText, matchCase ? 0 : Pattern.CASE_INSENSITIVE)
                : Pattern.compile((wholeWord ? "\\b" : "") + Pattern.quote(needle) + (wholeWord ? "\\b" : ""));
        boolean found = false;
        // The whole search runs before the callback below fires, on the calling thread. wholeWord
        // is ignored when regExp is set, and an empty search text skips the loop but still reports
        // not found.
        for (int i = 0; i < count && !searchText.isEmpty(); i++) {
            // Pages wrap round in either direction: with 5 pages, start 2 and searchUp, i = 0 to 4
            // visits pages 2, 1, 5, 4, 3. Within a page the first match is taken either way.
            int page = searchUp ? ((start - 1 - i) % count + count) % count + 1 : (start - 1 + i) % count + 1;
            String text = e.texts.get(page - 1);
            Matcher m = pattern.matcher(matchCase || regExp ? text : text.toLowerCase(Locale.ROOT));
            if (m.find()) {
                e.selection = nextHandle++;
                e.selectionPage = page;
                e.selectionText = text.substring(m.start(), m.end());
                e.gotoPage(page);
                found = true;
                break;
            }
        }
        try {
            Method report = e.callback.getClass().getDeclaredMethod("FindTextProcCallback", boolean.class, long.class);
            report.setAccessible(true);
            report.invoke(e.callback, found, found ? e.selection : 0L);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Always 1.0, since FindTextAsync has finished before it returns.
     */
    @Implementation
    protected static double GetFindTextProgress(long handle) {
        return 1.0;
    }

    @Implementation
    protected static boolean SelectBySelection(long handle, long selection) {
        return selection != 0 && engine(handle).selection == selection;
    }

    @Implementation
    protected static boolean HasSelection(long handle) {
        return engine(handle).selection != 0;
    }

    @Implementation
    protected static void ClearSelection(long handle) {
        engine(handle).selection = 0;
    }

    @Implementation
    protected static long GetSelection(long handle, int page) {
        Engine e = engine(handle);
        return e.selectionPage == page ? e.selection : 0L;
    }

    @Implementation
    protected static int GetSelectionBeginPage(long handle) {
        return engine(handle).selectionPage;
    }

    @Implementation
    protected static int GetSelectionEndPage(long handle) {
        return engine(handle).selectionPage;
    }

    @Implementation
    protected static String SelectionGetAsUnicode(long selection) {
        for (Engine e : ENGINES.values()) {
            if (e.selection == selection) return e.selectionText;
        }
        return "";
    }

    /**
     * A selection here holds only its page and matched text, so no quads are given for it.
     */
    @Implementation
    protected static double[] SelectionGetQuads(long selection) {
        return new double[0];
    }

    /** The text shown by a page's content streams: the operands of Tj, TJ, ' and ". */
    static String text(PdfFile.PageInfo page) {
        StringBuilder out = new StringBuilder();
        Pattern strings = Pattern.compile("\\((?:\\\\.|[^\\\\)])*\\)|<[0-9A-Fa-f\\s]*>");
        for (byte[] content : page.contents) {
            // Each byte becomes one char, with no font encoding or CMap applied. Text set in fonts
            // with their own encodings therefore comes out as raw codes, not as the characters a
            // PDF text extractor would give.
            String s = new String(content, StandardCharsets.ISO_8859_1);
            Matcher op = Pattern.compile("(\\[(?:[^\\]]*)\\]|\\((?:\\\\.|[^\\\\)])*\\)|<[0-9A-Fa-f\\s]*>)\\s*(Tj|TJ|'|\")").matcher(s);
            while (op.find()) {
                Matcher m = strings.matcher(op.group(1));
                while (m.find()) out.append(decode(m.group()));
                out.append(' ');
            }
        }
        return out.toString();
    }

    private static String decode(String token) {
        StringBuilder b = new StringBuilder();
        if (token.startsWith("<")) {
            String hex = token.substring(1, token.length() - 1).replaceAll("\\s", "");
            // A trailing odd hex digit is dropped here, whereas the PDF format reads it as if it
            // were followed by 0.
            for (int i = 0; i + 1 < hex.length(); i += 2) b.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
            return b.toString();
        }
        for (int i = 1; i < token.length() - 1; i++) {
            char c = token.charAt(i);
            // Only n, r and t are translated. Any other escaped character, including each digit of
            // a PDF octal escape, is kept without its backslash.
            if (c == '\\' && i + 1 < token.length() - 1) {
                char n = token.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
