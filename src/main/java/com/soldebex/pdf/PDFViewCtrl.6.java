package com.soldebex.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.common.PDFNetException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PDFViewCtrl extends ViewGroup {
    public static final String TAG = PDFViewCtrl.class.getName();

    /**
     * Enables debug output to logcat.
     */
    public static boolean DEBUG = false;

    /**
     * Routes error messages through the native logger instead of logcat.
     */
    public static boolean debugLogEnabled = false;

    /**
     * Adds caller line numbers to logged messages.
     */
    public static boolean debugEnabled = false;

    // Number of stack frames skipped when looking up the caller's line number.
    public static int stackTraceOffset = 2;

    public Bitmap cachedBitmap;
    public float lastTouchX;
    public float lastTouchY;
    public Thread findTextThread;
    public boolean scaleGestureActive;
    public PointF scaleFocusPoint;
    public float scaleFactor;
    public boolean zoomInProgress;
    public boolean hitMinZoom;
    public boolean hitMaxZoom;
    public boolean isScrolling;
    public ArrayList<CanvasSizeListener> canvasSizeListeners;
    public ArrayList<SearchListener> searchListeners;
    public boolean isFlinging;
    public CopyOnWriteArrayList<ConversionListener> conversionListeners;
    public boolean layoutDone;
    public CopyOnWriteArrayList<ChangeListener> changeListeners;
    public ArrayList<ViewListener> viewListeners;
    public float touchDownX;
    public float touchDownY;
    public ViewEventListener viewEventListener;
    public float scaleBegin;
    public boolean isDoubleTapping;
    public com.soldebex.filters.d_2 documentFilter;
    public ExternalAnnotManager externalAnnotManager;
    public final ReentrantLock cacheLock;
    public final ReentrantLock renderLock;
    public PointF scrollOrigin;
    public final ReentrantLock bitmapLock;
    public int horizontalPageSpacing;
    public int verticalPageSpacing;
    public int pageSpacingHorizontalMargin;
    public int pageSpacingVerticalMargin;
    public int pageSpacingBorder;
    public SparseArray<android.graphics.Rect> pageRects;
    public int viewWidth;
    public int viewHeight;
    public int tilingRegionWidth;
    public int tilingRegionHeight;
    public int contentWidth;
    public int contentHeight;
    public int verticalScrollOffset;
    public int horizontalScrollOffset;
    public int maxScrollX;
    public int maxScrollY;
    public RectF viewportRect;
    public double zoomBeforeScale;
    public boolean isPaused;
    public boolean useSecondaryZoomLimits;
    public SparseIntArray canvasScrollXCache;
    public SparseIntArray canvasScrollYCache;
    public RectF dirtyRect;
    public boolean canvasReady;
    public final RenderHandler renderHandler;
    public final OutOfMemoryHandler outOfMemoryHandler;
    public final FindTextHandler findTextHandler;
    public boolean progressiveRenderEnabled;
    public boolean scrollEnabled;
    public int findTextCount;
    public boolean findTextCanceled;
    public boolean findTextRunning;
    public CopyOnWriteArrayList<PageChangeListener> pageChangeListeners;
    public int currentPage;
    public int previousPage;
    public PageChangeState pageChangeState;
    public CopyOnWriteArrayList<DownloadListener> downloadListeners;
    public boolean layoutPending;
    public double minZoom;
    public double maxZoom;
    // 3: no zoom limits, 2: limits relative to a reference zoom, otherwise absolute limits
    public int zoomLimitMode;
    public double relativeMinZoomBase;
    public double relativeMaxZoomBase;
    public double secondaryMinZoomBase;
    public double secondaryMaxZoomBase;
    public PageViewMode pageViewMode;
    public PagePresentationMode presentationMode;
    public com.soldebex.pdf.o_2.b_2[] tiles;
    public int postProcessColor;
    public Paint postProcessPaint;
    public Paint pagePaint;
    public int backgroundColor;
    public Paint backgroundPaint;
    public Paint highlightPaint;
    public Paint selectionPaint;
    public Paint debugPaint;
    public Paint debugTextPaint;
    public Paint borderPaint;
    public Paint bitmapPaint;
    public Paint shadowPaint;
    public PDFDoc doc;
    public com.soldebex.pdf.o_2 tileManager;
    public OverScroller scroller;
    public OverScroller verticalScroller;
    public Matrix drawMatrix;
    public Matrix inverseMatrix;
    public android.graphics.Rect clipRect;
    public RectF srcRect;
    public RectF dstRect;
    public boolean cacheInvalid;
    public com.soldebex.pdf.p_2 renderHelper;
    public ViewportState viewportState;
    public long nativeHandle;
    public long thumbHandle;

    public static class LinkInfo {
        private double mX1, mX2, mY1, mY2;
        private String mUrl;

        /**
         * Private, so only this class and native code create instances, and they start with an
         * empty URL and a zero rect.
         */
        private LinkInfo() {
            mX1 = mX2 = mY1 = mY2 = 0.0;
            mUrl = "";
        }

        public Rect getRect() {
            try {
                // keeps the handler for a PDFNetException raised from native code
                if (false) {
                    throw (PDFNetException) null;
                }
                return new Rect(mX1, mY1, mX2, mY2);
            } catch (PDFNetException e) {
                return null;
            }
        }

        public String getURL() {
            return mUrl;
        }
    }

    /**
     * Wraps a native selection handle; text and quads are read from native code on each call.
     */
    public final class Selection {
        public long handle;

        public Selection(long handle) {
            this.handle = handle;
        }

        public final String getText() {
            return PDFViewCtrl.getSelectionText(handle);
        }

        public final double[] getQuads() {
            return PDFViewCtrl.getSelectionQuads(handle);
        }
    }

    public interface Marker {
    }

    public interface ChangeListener {
        void notifyChanged();
    }

    public interface CanvasSizeListener {
        void onCanvasSizeChanged();
    }

    public interface PageChangeListener {
        void onPageChanged(int oldPage, int curPage, PageChangeState state);
    }

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
    }

    public interface ViewListener {
        void onViewChanged(int pageNumberCurrent, int[] pageNumbersVisible, int offsetX, int offsetY);
    }

    public interface ConversionListener {
        void onConversionEvent(ConversionEvent event, int pageNum);
    }

    public enum SelectionShape {
        STRUCTURAL(0),
        RECTANGULAR(1);

        public final int value;

        SelectionShape(int value) {
            this.value = value;
        }
    }

    public enum SearchResult {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT;
    }

    public enum PagePresentationMode {
        SINGLE(1),
        SINGLE_CONT(2),
        FACING(3),
        FACING_CONT(4),
        FACING_COVER(5),
        FACING_COVER_CONT(6),
        SINGLE_VERT(7),
        FACING_VERT(8),
        FACING_COVER_VERT(9);

        public static SparseArray<PagePresentationMode> byValue = new SparseArray<>(9);
        public final int value;

        static {
            for (PagePresentationMode mode : values()) {
                byValue.put(mode.value, mode);
            }
        }

        PagePresentationMode(int value) {
            this.value = value;
        }

        /**
         * Returns null for a value with no matching mode.
         */
        public static PagePresentationMode fromValue(int value) {
            return byValue.get(value);
        }
    }

    private static native void SetRightToLeftLanguage(long pdfViewCtrl, boolean rtlMode);

    private static native void SetSignatureHighlightColor(long pdfViewCtrl, long color);

    private static native void SetTextSelectionMode(long pdfViewCtrl, int mode);

    private static native void SetUrlExtraction(long pdfViewCtrl, boolean enabled);

    private static native void SetVerticalAlign(long pdfViewCtrl, int alignTo);

    private static native boolean SetZoom(long pdfViewCtrl, double zoom, boolean allowBlurResampling);

    private static native boolean SetZoom(long pdfViewCtrl, int x, int y, double zoom, boolean allowBlurResampling);

    private static native void SetupThumbnails(long pdfViewCtrl, boolean flag1, boolean flag2, boolean flag3, int size, long cacheSize, double ratio);

    private static native void ShowAnnotation(long pdfViewCtrl, long annot);

    private static native boolean SmartZoom(long pdfViewCtrl, int x, int y);

    private static native double[] SnapToNearestInDoc(long pdfViewCtrl, double x, double y);

    private static native void TakeSnapshot(long pdfViewCtrl, String filePath);

    private static native String Undo(long pdfViewCtrl);

    private static native void Update(long pdfViewCtrl, long annot);

    private static native void Update(long pdfViewCtrl, long annot, int pageNumber);

    private static native void Update(long pdfViewCtrl, boolean all);

    private static native void UpdateField(long pdfViewCtrl, long field);

    private static native void UpdatePageLayout(long pdfViewCtrl);

    private static native boolean WereAnnotsForMousePrepared(long pdfViewCtrl, int pageNum);

    private static native boolean WereWordsPrepared(long pdfViewCtrl, int pageNum);

    public static void runProgressiveRender(PDFViewCtrl ctrl) {
        try {
            // Runs only when progressive rendering is enabled and the color post-process mode is
            // 0. Other exceptions are swallowed. Running out of memory is logged and passed to
            // outOfMemoryHandler.
            if (ctrl.progressiveRenderEnabled && ctrl.getColorPostProcessMode() == 0) {
                DoProgressiveRender(ctrl.nativeHandle);
            }
            return;
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            if (debugLogEnabled) {
                logMessage(4, "progressive render ran out of memory", getCallerLineNumber(true));
            } else {
                Log.e("PDFNet", "progressive render ran out of memory");
            }
            ctrl.outOfMemoryHandler.onOutOfMemory();
        }
    }

    public static boolean isEvenPage(int page) {
        // The bit test also classes negative numbers correctly, so -2 counts as even.
        return (page & 1) == 0;
    }

    public static int getCallerLineNumber(boolean direct) {
        if (debugEnabled) {
            int extra = !direct ? 1 : 0;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int offset = stackTraceOffset;
            // With the default offset of 2, a direct call reads frame 2 and an indirect one frame
            // 3. If that index runs past the end of the trace, the last frame is used instead.
            // When debugEnabled is false this returns 0 without walking the stack.
            return stackTrace[offset + (offset + extra >= stackTrace.length ? stackTrace.length - 1 - offset : extra)].getLineNumber();
        }
        return 0;
    }

    public static void downloaderOpened(PDFViewCtrl ctrl, long downloader) {
        try {
            DownloaderOpened(ctrl.nativeHandle, downloader);
        } catch (Exception e) {
        }
    }

    public static void logMessage(int level, String message, int lineNumber) {
        try {
            // Messages are prefixed with the thread id and caller line, and any failure to log is
            // ignored.
            PDFNetInternalTools.LogMessage(level, "WRAPPER - " + android.os.Process.myTid() + " - " + lineNumber + ": " + message,
                    "PDFViewCtrl.java", lineNumber);
        } catch (Exception e) {
        }
    }

    public static void callSuperScrollTo(PDFViewCtrl ctrl, int x, int y) {
        ctrl.super$scrollTo(x, y);
    }

    public static void downloaderFinished(PDFViewCtrl ctrl, long downloader) {
        try {
            DownloaderFinishedDownload(ctrl.nativeHandle, downloader);
        } catch (Exception e) {
        }
    }

    public static boolean isVerticalMode(PagePresentationMode mode) {
        return mode == PagePresentationMode.SINGLE_VERT || mode == PagePresentationMode.FACING_VERT
                || mode == PagePresentationMode.FACING_COVER_VERT;
    }

    public static boolean downloaderUpdatePage(PDFViewCtrl ctrl, long downloader, int page, int objNum) {
        // Defaults to true, which is also the result when the native call throws.
        boolean result = true;
        try {
            result = DownloaderUpdatePage(ctrl.nativeHandle, downloader, page, objNum);
        } catch (Exception e) {
        }
        return result;
    }

    public final void addCanvasSizeListener(CanvasSizeListener listener) {
        if (canvasSizeListeners == null) {
            canvasSizeListeners = new ArrayList<>();
        }
        if (!canvasSizeListeners.contains(listener)) {
            canvasSizeListeners.add(listener);
        }
    }

    public final OverScroller getScroller() {
        // Vertical presentation modes have their own scroller.
        if (isVerticalMode(presentationMode)) {
            return verticalScroller;
        }
        return scroller;
    }

    public final void prepareWords(int page) {
        try {
            PrepareWords(nativeHandle, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addPageChangeListener(PageChangeListener listener) {
        if (pageChangeListeners == null) {
            pageChangeListeners = new CopyOnWriteArrayList<>();
        }
        // Unlike the other add methods, this one does not check for duplicates, so a listener
        // added twice is notified twice.
        pageChangeListeners.add(listener);
    }

    // Pages shown together with the given page in single and facing modes.
    public final ArrayList<Integer> getPagesInSpread(int page) {
        ArrayList<Integer> list = new ArrayList<>();
        // Continuous modes match neither branch and return an empty list.
        if (getPagePresentationMode() != PagePresentationMode.SINGLE && getPagePresentationMode() != PagePresentationMode.SINGLE_VERT) {
            if (getPagePresentationMode() == PagePresentationMode.FACING || getPagePresentationMode() == PagePresentationMode.FACING_COVER
                    || getPagePresentationMode() == PagePresentationMode.FACING_VERT || getPagePresentationMode() == PagePresentationMode.FACING_COVER_VERT) {
                // The page is treated as the right-hand page and page - 1 as the left. Both are
                // clamped to 1 and the page count. When they coincide, as for page 1, only one
                // entry is returned. The left page is inserted at index 0 so the list stays in
                // reading order.
                int right = Math.max(1, Math.min(page, getPageCount()));
                list.add(Integer.valueOf(right));
                int left = Math.max(1, Math.min(page - 1, getPageCount()));
                if (left != right) {
                    list.add(0, Integer.valueOf(left));
                }
            }
        } else {
            list.add(Integer.valueOf(Math.max(1, Math.min(page, getPageCount()))));
        }
        return list;
    }

    public final void addViewListener(ViewListener listener) {
        if (viewListeners == null) {
            viewListeners = new ArrayList<>();
        }
        if (!viewListeners.contains(listener)) {
            viewListeners.add(listener);
        }
    }

    public final int getAnnotTypeUnder(double x, double y) {
        try {
            return GetAnnotTypeUnder(nativeHandle, x, y);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns 28 when the native lookup throws.
            return 28;
        }
    }

    public final int getRoundedVScrollPos() {
        // Adding 0.5 before the int cast rounds non-negative positions to the nearest integer, so
        // 12.5 becomes 13. Negative values are truncated toward zero.
        return (int) (GetVScrollPos(nativeHandle) + 0.5);
    }

    public final void addConversionListener(ConversionListener listener) {
        if (conversionListeners == null) {
            conversionListeners = new CopyOnWriteArrayList<>();
        }
        if (!conversionListeners.contains(listener)) {
            conversionListeners.add(listener);
        }
    }

    public final Annot getAnnotationAt(int x, int y) {
        if (doc != null) {
            // The hit distance of 15 dp and minimum line weight of 7 dp are converted to pixels,
            // so the hit area keeps the same physical size on any density. Returns null without a
            // document or when the native call throws.
            double distanceThreshold = convDpToPixel((float) 15.0);
            double minimumLineWeight = convDpToPixel((float) 7.0);
            try {
                return new Annot(GetAnnotationAt(nativeHandle, x, y, distanceThreshold, minimumLineWeight), this);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public final ArrayList<Annot> getAnnotationListAt(int x1, int y1, int x2, int y2) {
        ArrayList<Annot> list = new ArrayList<>();
        try {
            for (long annot : GetAnnotationListAt(nativeHandle, x1, y1, x2, y2)) {
                list.add(new Annot(annot, this));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Clamps a zoom to the active limits and records whether a limit was hit in hitMinZoom and
     * hitMaxZoom. Mode 3 returns the zoom untouched and leaves both flags as they were. In mode 2
     * each limit is scaled by its base. For example, minZoom 0.5 with a base of 2.0 gives a floor
     * of 1.0, so 0.8 becomes 1.0.
     */
    public final double clampZoom(double zoom) {
        int limitMode = this.zoomLimitMode;
        if (limitMode == 3) {
            return zoom;
        }
        double min;
        double max;
        if (limitMode == 2) {
            if (useSecondaryZoomLimits) {
                min = minZoom * secondaryMinZoomBase;
                max = maxZoom * secondaryMaxZoomBase;
            } else {
                min = minZoom * relativeMinZoomBase;
                max = maxZoom * relativeMaxZoomBase;
            }
        } else {
            min = minZoom;
            max = maxZoom;
        }
        // A negative limit disables that side of the clamp.
        if (min >= 0.0 && zoom < min) {
            if (DEBUG) {
                Log.d(TAG, "scale: hit MIN_ZOOM");
            }
            hitMinZoom = true;
            zoom = min;
        } else {
            hitMinZoom = false;
        }
        // The max check runs after the min check, so if the minimum exceeds the maximum, the
        // maximum wins.
        if (max >= 0.0 && zoom > max) {
            if (DEBUG) {
                Log.d(TAG, "scale: hit MAX_ZOOM");
            }
            hitMaxZoom = true;
            return max;
        }
        hitMaxZoom = false;
        return zoom;
    }

    public final com.soldebex.pdf.b_2 getCachedTile(int page, long canvasId) {
        // The lookup runs under cacheLock, which the finally block releases on every path. Returns
        // null when there is no entry or the entry has no tile.
        cacheLock.lock();
        try {
            com.soldebex.pdf.n_2 entry = tileManager.a(page, canvasId, 1);
            if (entry == null) {
                return null;
            }
            com.soldebex.pdf.b_2 tile = entry.n;
            if (tile == null) {
                return null;
            }
            return com.soldebex.pdf.b_2.g(tile);
        } finally {
            cacheLock.unlock();
        }
    }

    public final ArrayList<Annot> getAnnotationsOnPage(int page) {
        ArrayList<Annot> list = new ArrayList<>();
        try {
            for (long annot : GetAnnotationsOnPage(nativeHandle, page)) {
                list.add(new Annot(annot, this));
            }
        } catch (Exception e) {
        }
        return list;
    }

    public final void refreshAndUpdate(ViewChangeCollection collection) {
        RefreshAndUpdate(nativeHandle, collection.a);
    }

    // Writes the width and height of the pages in the tiling region, spacing included, into size.
    public final void getCanvasSize(int[] size) {
        // groups of five values: page number, x1, y1, x2, y2
        double[] rects = getPageRectsInRegion(0.0, 0.0, tilingRegionWidth, tilingRegionHeight);
        int minX;
        int maxX;
        int minY;
        int maxY;
        if (rects.length > 0) {
            minX = (int) Math.min(rects[1], rects[3]);
            maxX = (int) Math.max(rects[1], rects[3]);
            minY = (int) Math.min(rects[2], rects[4]);
            maxY = (int) Math.max(rects[2], rects[4]);
            int length = rects.length;
            // Each rect takes five slots, so the coordinates of the rect starting at i sit at i+1
            // to i+4. Both corners are compared because either may be the smaller one.
            for (int i = 5; i < length; i += 5) {
                int x1 = i + 1;
                int x2 = i + 3;
                minX = (int) Math.min(rects[x1], Math.min(rects[x2], minX));
                maxX = (int) Math.max(rects[x1], Math.max(rects[x2], maxX));
                int y1 = i + 2;
                int y2 = i + 4;
                minY = (int) Math.min(rects[y1], Math.min(rects[y2], minY));
                maxY = (int) Math.max(rects[y1], Math.max(rects[y2], maxY));
            }
        } else {
            minX = 0;
            maxX = 0;
            minY = 0;
            maxY = 0;
        }
        int[] spacing = GetPageSpacing(nativeHandle);
        // The bounding box of all page rects gets the third and fourth GetPageSpacing values added
        // on both sides. For example, pages spanning x 0 to 600 with a value of 10 give a width of
        // 620. With no pages, only that padding remains.
        size[0] = maxX - minX + spacing[2] + spacing[2];
        size[1] = maxY - minY + spacing[3] + spacing[3];
    }

    public final void removeChangeListener(ChangeListener listener) {
        CopyOnWriteArrayList<ChangeListener> list = this.changeListeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    public final LinkInfo getLinkAt(int x, int y) {
        return GetLinkAt(nativeHandle, x, y);
    }

    public final void removePageChangeListener(PageChangeListener listener) {
        CopyOnWriteArrayList<PageChangeListener> list = pageChangeListeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    public final int getPageNumberFromScreenPt(double x, double y) {
        return GetPageNumberFromScreenPt(nativeHandle, x, y);
    }

    public final void removeViewListener(ViewListener listener) {
        ArrayList<ViewListener> list = this.viewListeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    public final Rect getPageRectForAnnot(Annot annot, int page) {
        Rect rect = getScreenRectForAnnot(annot, page);
        double[] first = convScreenPtToPagePt(rect.d(), rect.f(), page);
        double x1 = first[0];
        double y1 = first[1];
        double[] second = convScreenPtToPagePt(rect.e(), rect.g(), page);
        double x2 = second[0];
        double y2 = second[1];
        // The two corners are reordered so the result always has left <= right and bottom <= top,
        // whichever way the screen-to-page conversion flips the axes.
        double left = x1 < x2 ? x1 : x2;
        double right = x1 > x2 ? x1 : x2;
        double bottom = y1 < y2 ? y1 : y2;
        double top = y1 > y2 ? y1 : y2;
        return new Rect(left, bottom, right, top);
    }

    public final void removeConversionListener(ConversionListener listener) {
        CopyOnWriteArrayList<ConversionListener> list = conversionListeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    public final void requestRendering() {
        long handle = this.nativeHandle;
        // Does nothing without a native handle or while paused.
        if (handle != 0L && !isPaused) {
            try {
                RequestRender(handle);
            } catch (Exception e) {
                Log.e("PDFNet", "RR1 " + e.getMessage());
                resetRenderer();
                // Retries once after resetRenderer. It reads nativeHandle again rather than the
                // local copy. A second failure is only logged, and only if it carries a message.
                try {
                    RequestRender(this.nativeHandle);
                } catch (Exception retryError) {
                    if (retryError.getMessage() != null) {
                        Log.e("PDFNet", "RR2 " + retryError.getMessage());
                    }
                }
            }
        }
    }

    public final Rect getScreenRectForAnnot(Annot annot, int page) {
        return new Rect(GetScreenRectForAnnot(nativeHandle, annot.a, page));
    }

    public final void resume() {
        // isPaused must be cleared before requestRendering, which returns early while the view is
        // paused.
        isPaused = false;
        // A layout deferred while paused is requested now.
        if (layoutPending) {
            requestLayout();
        }
        if (nativeHandle != 0L && doc != null) {
            requestRendering();
        }
        ViewEventListener listener = this.viewEventListener;
        if (listener != null) {
            listener.onResume();
        }
    }

    public final void rotateClockwise() {
        RotateClockwise(nativeHandle);
    }

    public final void handleCanvasSizeChanged() {
        // Cached scroll positions and the tiling region size are refreshed before listeners run,
        // so listeners see the new canvas.
        canvasReady = false;
        canvasScrollXCache.clear();
        canvasScrollYCache.clear();
        tilingRegionWidth = GetTilingRegionWidth(nativeHandle);
        tilingRegionHeight = GetTilingRegionHeight(nativeHandle);
        tileManager.j(getCurCanvasId());
        viewportState.reset();
        // The scroll position is recomputed unless secondary zoom limits are in use and the scroll
        // position is kept.
        if (!useSecondaryZoomLimits || !isScrollPositionKept()) {
            updateScrollPosition();
        }
        ArrayList<CanvasSizeListener> list = canvasSizeListeners;
        if (list != null) {
            for (CanvasSizeListener listener : list) {
                listener.onCanvasSizeChanged();
            }
        }
    }

    public final void rotateCounterClockwise() {
        RotateCounterClockwise(nativeHandle);
    }

    public final int getPageAtViewCenter() {
        // Uses the stored horizontal offset when the view is narrower or wider than the tiling
        // region without secondary limits. Otherwise it uses the view's own scroll.
        int offset = viewWidth != tilingRegionWidth && !useSecondaryZoomLimits ? horizontalScrollOffset : getScrollX();
        return getPageNumberAtX(viewWidth / 2 + offset);
    }

    public final Selection getSelection(int page) {
        return new Selection(GetSelection(nativeHandle, page));
    }

    public final boolean select(double x1, double y1, double x2, double y2) {
        return Select(nativeHandle, x1, y1, x2, y2);
    }

    public final boolean canRedo() {
        return CanRedo(nativeHandle);
    }

    public final void getThumbAsync(int page) {
        GetThumbAsync(nativeHandle, page, thumbHandle);
    }

    public final boolean canUndo() {
        return CanUndo(nativeHandle);
    }

    public final boolean selectByRect(double x1, double y1, double x2, double y2) {
        return SelectByRect(nativeHandle, x1, y1, x2, y2);
    }

    public final void cancelAllThumbRequests() {
        long handle = this.nativeHandle;
        if (handle != 0L) {
            CancelAllThumbRequests(handle);
        }
    }

    public final boolean gotoNextPage() {
        return changePage(1, 0, false);
    }

    public final boolean selectByStructWithSmartSnapping(double x1, double y1, double x2, double y2) {
        return SelectByStructWithSmartSnapping(nativeHandle, x1, y1, x2, y2);
    }

    public final void cancelFindText() {
        // Only acts while a search is counted as running. The searching thread is interrupted and
        // queued messages with code 0 are dropped before the native search is cancelled and the
        // canceled flag set.
        synchronized (this) {
            if (findTextCount > 0) {
                Thread thread = findTextThread;
                if (thread != null) {
                    thread.interrupt();
                }
                findTextHandler.removeMessages(0);
                CancelFindText(nativeHandle);
                findTextCanceled = true;
            }
        }
    }

    public final boolean gotoPreviousPage() {
        return changePage(-1, 0, false);
    }

    public final void cancelRendering() {
        // Queued render messages are removed before the native call, and errors from the native
        // call are ignored.
        renderHandler.removeMessages(0);
        long handle = this.nativeHandle;
        if (handle != 0L) {
            try {
                CancelRendering(handle);
            } catch (Exception e) {
            }
        }
    }

    // In facing modes, returns the right-hand page of the spread that holds the given page.
    public final int getSpreadRightPage(int page) {
        PagePresentationMode mode = getPagePresentationMode();
        boolean isLeftPage;
        // In FACING modes odd pages sit on the left, so page 3 maps to 4. In cover modes even
        // pages sit on the left, so page 2 maps to 3. The result is not clamped to the page count,
        // and every other mode returns the page unchanged.
        if (mode == PagePresentationMode.FACING || mode == PagePresentationMode.FACING_VERT) {
            isLeftPage = !isEvenPage(page);
        } else {
            isLeftPage = (mode == PagePresentationMode.FACING_COVER || mode == PagePresentationMode.FACING_COVER_VERT) && isEvenPage(page);
        }
        return isLeftPage ? page + 1 : page;
    }

    public final void setClientBackgroundColor(int red, int green, int blue) {
        // Alpha is always 255. Components above 127 become negative bytes when passed to native
        // code. Nothing happens when the color is unchanged.
        int argb = Color.argb(255, red, green, blue);
        if (backgroundColor != argb) {
            SetBackgroundColor(nativeHandle, (byte) Color.red(argb), (byte) Color.green(argb), (byte) Color.blue(argb), (byte) Color.alpha(argb));
            backgroundColor = argb;
            setBackgroundColor(argb);
            backgroundPaint.setColor(backgroundColor);
            invalidate();
            refreshRendering(false);
        }
    }

    public final void cancelRenderingAsync() {
        // Same as cancelRendering, but uses the asynchronous native cancel.
        renderHandler.removeMessages(0);
        long handle = this.nativeHandle;
        if (handle != 0L) {
            try {
                CancelRenderingAsync(handle);
            } catch (Exception e) {
            }
        }
    }

    public final void invalidateOnAnimation() {
        postInvalidateOnAnimation();
    }

    public final void setColorPostProcessColors(int whiteColor, int blackColor) {
        SetColorPostProcessColors(nativeHandle, whiteColor, blackColor);
        postProcessColor = whiteColor;
        postProcessPaint.setColor(whiteColor);
        refreshRendering(false);
    }

    public final void clearSelection() {
        ClearSelection(nativeHandle);
    }

    public final void handleDoubleTap(MotionEvent event) {
        isDoubleTapping = true;
        ViewEventListener listener = this.viewEventListener;
        // The listener consumes the tap by returning true. If the zoom is more than about 0.01
        // away from the view-mode zoom, the tap restores the view mode. Otherwise it doubles the
        // zoom within the limits, so 1.0 becomes 2.0 unless the maximum is lower.
        if ((listener != null ? !listener.onDoubleTap(event) : true) && doc != null) {
            cancelRendering();
            double zoom = getZoom();
            if (Math.abs(zoom - getViewModeZoom()) > 0.009999999776482582) {
                applyPageViewMode(pageViewMode, true);
            } else {
                double newZoom = clampZoom(zoom * 2.0);
                animateZoom(event.getX(), event.getY(), newZoom);
            }
        }
    }

    public final boolean setCurrentPage(int page) {
        return changePage(0, page, false);
    }

    public final boolean hasSelection() {
        return HasSelection(nativeHandle);
    }

    public final void setDevicePixelDensity(double dpi, double scaleFactor) {
        SetDevicePixelDensity(nativeHandle, dpi, scaleFactor);
    }

    public final void notifyClose() {
        ViewEventListener listener = this.viewEventListener;
        if (listener != null) {
            listener.onClose();
        }
    }

    public final boolean hasSelectionOnPage(int page) {
        return HasSelectionOnPage(nativeHandle, page);
    }

    public final void setPageSpacing(int horizontal, int vertical) {
        horizontalPageSpacing = horizontal;
        verticalPageSpacing = vertical;
        // Only the larger of the two spacings reaches native code; the separate values are kept in
        // the fields.
        int max = Math.max(horizontal, vertical);
        SetPageSpacing(nativeHandle, pageSpacingHorizontalMargin, pageSpacingVerticalMargin, pageSpacingBorder, max);
    }

    public final double[] convPagePtToCanvasPt(double x, double y, int page) {
        return ConvPagePtToCanvasPt(nativeHandle, x, y, page);
    }
}
