package com.soldebex.pdf;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.soldebex.common.Matrix2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PDFViewCtrl extends ViewGroup {

    public static boolean debugLogEnabled = false;
    public Bitmap cachedBitmap;
    public int anchorPage;
    public float anchorPagePtX;
    public float anchorPagePtY;
    public boolean layoutInProgress;
    public ViewMode preferredViewMode;
    public boolean zooming;
    public boolean scrolling;
    public boolean downloadInProgress;
    public CopyOnWriteArrayList<ChangeListener> changeListeners;
    public ArrayList<LayoutListener> layoutListeners;
    public ArrayList<DocumentListener> documentListeners;
    public ActionCompletedListener actionListener;
    public float touchStartX;
    public PasswordDialog pageNumberDialog;
    public ToolManager toolManager;
    public float touchStartY;
    public int[] pageNumbers;
    public float scaleFocusX;
    public float scaleFocusY;
    public boolean flinging;
    public boolean quickScaleEnabled;
    public boolean pageSliding;
    public com.soldebex.filters.DocumentFilter docFilter;
    public ExternalAnnotManager externalAnnotManager;
    public PointF currentMousePosition;
    public final ReentrantLock mousePositionLock;
    public int displayCutoutTop;
    public int displayCutoutBottom;
    public int pageGapLeft;
    public int cacheRadius;
    public int lastCanvasId;
    public SparseArray<android.graphics.Rect> pageDirtyRects;
    public HashSet usedFiles;
    public int viewHeight;
    public int viewCanvasWidth;
    public int viewCanvasHeight;
    public int horizontalOffset;
    public int contentOffsetX;
    public int contentOffsetY;
    public int scrollOffsetY;
    public int contentCanvasOffset;
    public RectF visibleRect;
    public RectF clipRect;
    public SparseArray<RectF> pageScreenRects;
    public SparseArray<RectF> pageCanvasRects;
    public double lastZoom;
    public boolean zoomEnabled;
    public boolean directionalLockEnabled;
    public boolean canvasOffsetDirty;
    public RectF slideStartRect;
    public RectF slideEndRect;
    public float slideProgress;
    public float slideVelocity;
    public final RedrawHandler redrawHandler;
    public final MemoryHandler memoryHandler;
    public boolean renderingPaused;
    public boolean progressiveRendering;
    public int lastScrollX;
    public int lastScrollY;
    public boolean scrollOnDraw;
    public boolean cacheAvailable;
    public CopyOnWriteArrayList<DownloadListener> downloadListeners;
    public ErrorReportListener errorReportListener;
    public DialogHost dialogHost;
    public double minZoomLimit;
    public double maxZoomLimit;
    public int zoomLimitMode;
    public ViewMode savedViewMode;
    public ViewMode zoomLimitRefMode;
    public PresentationMode presentationMode;
    public boolean longPressEnabled;
    public int clientBackgroundColor;
    public Paint pagePaint;
    public Paint borderPaint;
    public PDFDoc doc;
    public thumbnails.ThumbnailCache thumbnailCache;
    public Matrix pageSlidingTransform;
    public boolean rightToLeftLanguage;
    public long nativeHandle;

    // Task to run while holding the document lock
    public interface Task {
        void run();
    }

    public interface Marker {}

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
    }

    /**
     * Download event listener for pages, thumbs, outlines and named destinations
     */
    public interface DownloadListener {
        void onDownloadEvent(AnnotationType type, int progress, String data);
    }

    /**
     * Download event types
     */
    public enum AnnotationType {
        PAGE(0), THUMB(1), NAMED_DESTS(2), OUTLINE(3),
        FINISHED(4), FAILED(5), OPENED(6);

        /**
         * An unmapped int looks up to null. The same holds for the other byValue and valueMap
         * tables.
         */
        public static SparseArray<AnnotationType> byValue = new SparseArray<AnnotationType>(7);
        public final int value;

        static {
            for (AnnotationType et : AnnotationType.values()) {
                byValue.put(et.value, et);
            }
        }

        AnnotationType(int val) {
            this.value = val;
        }
    }

    public enum SearchResult {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT
    }

    /**
     * Types of presentation mode supported.
     */
    public enum PresentationMode {
        SINGLE(1),
        SINGLE_CONT(2),
        FACING(3),
        FACING_CONT(4),
        FACING_COVER(5),
        FACING_COVER_CONT(6),
        SINGLE_VERT(7),
        FACING_VERT(8),
        FACING_COVER_VERT(9);

        public static SparseArray<PresentationMode> byValue = new SparseArray<PresentationMode>(9);
        public final int value;

        static {
            for (PresentationMode mode : PresentationMode.values()) {
                byValue.put(mode.value, mode);
            }
        }

        PresentationMode(int value) {
            this.value = value;
        }

        public static PresentationMode fromValue(int value) {
            return byValue.get(value);
        }
    }

    public enum ViewMode {
        FIT_PAGE(0),
        FIT_WIDTH(1),
        FIT_HEIGHT(2),
        ZOOM(3),
        NOT_DEFINED(-1);

        public static SparseArray<ViewMode> valueMap = new SparseArray<ViewMode>(5);
        public final int value;

        static {
            for (ViewMode viewMode : ViewMode.values()) {
                valueMap.put(viewMode.value, viewMode);
            }
        }

        ViewMode(int value) {
            this.value = value;
        }

        public static ViewMode fromValue(int source) {
            return valueMap.get(source);
        }
    }

    public final void setPageSpacing(int left, int top, int right, int bottom) {
        // convert dp to px
        left = (int) (dpToPx(left) + 0.5f);
        top = (int) (dpToPx(top) + 0.5f);
        right = (int) (dpToPx(right) + 0.5f);
        bottom = (int) (dpToPx(bottom) + 0.5f);
        this.pageGapLeft = left;
        this.cacheRadius = top;
        this.lastCanvasId = right;
        SetPageSpacing(nativeHandle, left, top, right, bottom);
    }

    /**
     * Only raises z to lastZoom; it never lowers it.
     */
    public final double clampZoomToMin(double z) {
        if (z < lastZoom)
            z = lastZoom;

        return z;
    }

    public final void closeDocument() {
        // Any exception is swallowed and skips the remaining steps.
        try {
            if (downloadInProgress) {
                // Listeners are told FAILED with "cancelled" before the native document is closed.
                CopyOnWriteArrayList<DownloadListener> listeners = downloadListeners;
                if (listeners != null) {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadEvent(AnnotationType.FAILED, 0, "cancelled");
                    }
                }
                CloseDoc(nativeHandle);
                downloadInProgress = false;
            }
            cancelPendingTasks();
            cancelRendering();
            clearThumbnails();
            clearCaches();
            resetViewState();
        } catch (Exception e) {
        }
    }

    public final float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    public final double[] convPagePtToScreenPt(double x, double y, int page) {
        return ConvPagePtToScreenPt(nativeHandle, x, y, page);
    }

    public final boolean setZoom(double zoom) {
        // The canvas size is updated before the scroll positions are read, so the scroll uses the
        // new canvas.
        zoom = clampScale(zoom);
        boolean ans = SetZoom(nativeHandle, zoom, false);
        handleCanvasSizeChange();
        scrollTo(getHScrollPos2(), getScrollYOffset());
        return ans;
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int currtentOffset = computeHorizontalScrollOffset();
        // Only an offset of exactly 1 is handled here. In this branch, scrolling left reports
        // false, and scrolling right reports true only when the range exceeds 2.
        if (currtentOffset != 1) {
            return super.canScrollHorizontally(direction);
        }

        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return currtentOffset > 1;
        } else {
            return currtentOffset < range - 1;
        }
    }

    public final double[] convScreenPtToPagePt(double x, double y) {
        return ConvScreenPtToPagePt(nativeHandle, x, y, -1);
    }

    public final boolean isContinuousMode(PresentationMode mode) {
        // Vertical modes are not counted as continuous here.
        return mode == PresentationMode.SINGLE_CONT || mode == PresentationMode.FACING_CONT
                || mode == PresentationMode.FACING_COVER_CONT;
    }

    public final boolean setZoom(int x, int y, double zoom) {
        zoom = clampScale(zoom);
        boolean ans = SetZoom(nativeHandle, x, y, zoom, false);
        handleCanvasSizeChange();
        scrollTo(getHScrollPos2(), getScrollYOffset());
        return ans;
    }

    // Picks the page from a list of page rects, 5 values per page.
    public final int getPageFromRects(double[] rects) {
        // Each record is x1, y1, x2, y2, page, so the page is at index 4. Null or fewer than 5
        // values gives 0. Only the first two records are compared, so a length above 5 must be at
        // least 10.
        if (rects != null && rects.length >= 5) {
            int page = (int) rects[4];
            if (rects.length > 5) {
                boolean rtl = this.rightToLeftLanguage;
                // The second record wins when the first one's y2 is smaller (left to right) or
                // larger (right to left).
                if (!rtl && rects[3] < rects[8] || rtl && rects[3] > rects[8]) {
                    page = (int) rects[9];
                }
            }
            return page;
        }
        return 0;
    }

    public final double[] convScreenPtToPagePt(double x, double y, int page) {
        return ConvScreenPtToPagePt(nativeHandle, x, y, page);
    }

    // Returns the cached thumbnail cropped to the page box and rotated to the page rotation.
    // The sub-pixel crop remainder is written to outMargins.
    public final Bitmap getThumbnailBitmap(int page, RectF outMargins) {
        try {
            ThumbnailData thumbnail = thumbnailCache.getThumbnail(page);
            if (thumbnail == null) {
                return null;
            }
            Bitmap bitmap = thumbnail.bitmap;
            Rect mediaBox = thumbnail.mediaBox;
            Rect cropBox = thumbnail.cropBox;
            if (bitmap == null) {
                return null;
            }
            int pageRotation = getPageRotation();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float angle = 0.0F;
            int cropX = 0;
            int cropY = 0;
            boolean locked = false;
            try {
                docLockRead();
                locked = true;
                // The thumbnail is cropped only when the page box setting is not 1 and both boxes
                // are present. Otherwise the whole bitmap is used and the margins are zero.
                if (GetPageBox(nativeHandle) != 1 && mediaBox != null && cropBox != null) {
                    if (mediaBox.getHeight() > 0.0 && cropBox.getWidth() > 0.0) {
                        // crop margins as fractions of the page size
                        double left = (cropBox.getX1() - mediaBox.getX1()) / mediaBox.getWidth();
                        double right = (mediaBox.getX2() - cropBox.getX2()) / mediaBox.getWidth();
                        double top = (mediaBox.getY2() - cropBox.getY2()) / mediaBox.getHeight();
                        double bottom = (cropBox.getY1() - mediaBox.getY1()) / mediaBox.getHeight();
                        double origLeft = left;
                        double origRight = right;
                        double origTop = top;
                        double origBottom = bottom;
                        // Page rotations 1, 2 and 3 each turn the margin sides one step further.
                        // Any other value keeps them as they are.
                        switch (doc.getPage(page).getRotation()) {
                            case 1:
                                left = origBottom;
                                right = origTop;
                                top = origLeft;
                                bottom = origRight;
                                break;
                            case 2:
                                left = origRight;
                                right = origLeft;
                                top = origBottom;
                                bottom = origTop;
                                break;
                            case 3:
                                left = origTop;
                                right = origBottom;
                                top = origRight;
                                bottom = origLeft;
                                break;
                            default:
                                break;
                        }
                        double x1 = left * width;
                        double x2 = (1.0 - right) * width;
                        double y1 = top * height;
                        double y2 = (1.0 - bottom) * height;
                        // The start is floored and the end is ceiled, so the crop always covers
                        // the fractional region. In the example this gives cropX 20 and cropRight
                        // 185, so the width is 165 and both left and right margins are 0.5. Each
                        // margin stays in [0, 1).
                        cropX = (int) x1;
                        int cropRight = (int) Math.ceil(x2);
                        cropY = (int) y1;
                        int cropBottom = (int) Math.ceil(y2);
                        outMargins.set((float) (x1 - cropX), (float) (y1 - cropY), (float) (cropRight - x2),
                                (float) (cropBottom - y2));
                        width = cropRight - cropX;
                        height = cropBottom - cropY;
                    }
                } else {
                    outMargins.set(0.0F, 0.0F, 0.0F, 0.0F);
                }
            } catch (Exception e) {
                cropX = 0;
                cropY = 0;
                outMargins.set(0.0F, 0.0F, 0.0F, 0.0F);
            } finally {
                // The read lock is released only if docLockRead() returned.
                if (locked) {
                    docUnlockRead();
                }
            }
            // The margins are turned with the view rotation so they describe the sides of the
            // rotated bitmap. Rotations 1, 2 and 3 map to 90, 180 and 270 degrees; any other value
            // means no turn.
            if (pageRotation == 1) {
                float left = outMargins.left;
                outMargins.left = outMargins.bottom;
                outMargins.bottom = outMargins.right;
                outMargins.right = outMargins.top;
                outMargins.top = left;
                angle = 90.0F;
            } else if (pageRotation == 2) {
                float left = outMargins.left;
                outMargins.left = outMargins.right;
                outMargins.right = left;
                float top = outMargins.top;
                outMargins.top = outMargins.bottom;
                outMargins.bottom = top;
                angle = 180.0F;
            } else if (pageRotation == 3) {
                float left = outMargins.left;
                outMargins.left = outMargins.top;
                outMargins.top = outMargins.right;
                outMargins.right = outMargins.bottom;
                outMargins.bottom = left;
                angle = 270.0F;
            }
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                return Bitmap.createBitmap(bitmap, cropX, cropY, width, height, matrix, true);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                if (debugLogEnabled) {
                    logMessage(4, "Rotate thumbnail for page " + page + " ran out of memory", callerLineNumber(true));
                } else {
                    Log.e("PDFNet", "Rotate thumbnail for page " + page + " ran out of memory");
                }
                memoryHandler.onOutOfMemory();
            }
            return bitmap;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public final void resetZoomLimits() {
        // Defaults to a zoom range of 1 to 20 with no reference view mode.
        zoomLimitMode = 2;
        zoomLimitRefMode = ViewMode.NOT_DEFINED;
        minZoomLimit = 1.0;
        maxZoomLimit = 20.0;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        // destroy() runs after super.finalize().
        destroy();
    }

    public final void computeAnchorPagePoint(float x, float y) {
        double screenX = x;
        double screenY = y;
        // Falls back to the current page when the point is not on a page (0 or below).
        if ((anchorPage = getPageNumberFromScreenPt(screenX, screenY)) <= 0) {
            anchorPage = getCurrentPage();
        }
        double[] pagePt = convScreenPtToPagePt(screenX, screenY, anchorPage);
        anchorPagePtX = (float) pagePt[0];
        anchorPagePtY = (float) pagePt[1];
    }

    public final void updatePageScreenRects(int offset) {
        this.pageScreenRects.clear();
        // Asks for pages from 5 view heights above the top to 6 below it. For example, with
        // viewHeight 1000, scrollY 3000 and offset 0, the y range is -2000 to 9000.
        int top = getScrollY() - offset;
        int buffer = viewHeight;
        double[] rects = getPageRectsInRange(0.0, top - buffer * 5, viewCanvasWidth, buffer * 6 + top);
        // Trailing values beyond a multiple of 5 are ignored.
        int count = rects.length / 5;
        int offsetX;
        int offsetY;
        // The canvas offset is added on the scroll axis only: y in vertical modes, x otherwise. It
        // is reread only while canvasOffsetDirty is set, and this method does not clear the flag.
        if (isVerticalMode(presentationMode)) {
            if (canvasOffsetDirty) {
                scrollOffsetY = getCanvasOffset(getCurCanvasId());
            }
            offsetY = hasCanvasOffset() ? scrollOffsetY : 0;
            offsetX = 0;
        } else {
            if (canvasOffsetDirty) {
                horizontalOffset = getCanvasOffset(getCurCanvasId());
            }
            offsetX = hasCanvasOffset() ? horizontalOffset : 0;
            offsetY = 0;
        }
        for (int i = 0; i < count; i++) {
            int base = i * 5;
            int page = (int) rects[base];
            float x1 = (float) rects[base + 1];
            float y1 = (float) rects[base + 2];
            float x2 = (float) rects[base + 3];
            float y2 = (float) rects[base + 4];
            float shiftX = offsetX;
            float shiftY = offsetY;
            pageScreenRects.put(page,
                    new RectF(x1 - getScrollX() + shiftX, y1 - getScrollY() + shiftY, x2 - getScrollX() + shiftX,
                    y2 - getScrollY() + shiftY));
        }
    }

    public final void reloadThumbnails(boolean embeddedThumbs, boolean runtimeThumbs, boolean diskCache, int thumbSize,
            long cacheSize, double cacheRatio) {
        // Rendering is cancelled before the cache is cleared and the native thumbnail setup is
        // replaced. Empty message 0 is then posted to redrawHandler.
        cancelRendering();
        thumbnailCache.clear();
        SetupThumbnails(nativeHandle, embeddedThumbs, runtimeThumbs, diskCache, thumbSize, cacheSize, cacheRatio);
        redrawHandler.sendEmptyMessage(0);
    }

    public long[] getAllCanvasPixelSizes() {
        return GetAllCanvasPixelSizes(nativeHandle);
    }

    public double getCanvasHeight() {
        return GetCanvasHeight(nativeHandle);
    }

    public double getCanvasWidth() {
        return GetCanvasWidth(nativeHandle);
    }

    public int getClientBackgroundColor() {
        return clientBackgroundColor;
    }

    public int getColorPostProcessMode() {
        return GetColorPostProcessMode(nativeHandle);
    }

    public int getCurCanvasId() {
        return GetCurCanvasId(nativeHandle);
    }

    public PointF getCurrentMousePosition() {
        // Returns a copy taken under mousePositionLock, so callers never share the stored point.
        mousePositionLock.lock();
        PointF position = currentMousePosition;
        PointF copy = new PointF(position.x, position.y);
        mousePositionLock.unlock();
        return copy;
    }

    public Matrix2D getDeviceTransform() {
        long handle = GetDeviceTransform(nativeHandle, -1);
        return new Matrix2D(handle);
    }

    public boolean getDirectionalLockEnabled() {
        return directionalLockEnabled;
    }

    public int getDisplayCutoutBottom() {
        return displayCutoutBottom;
    }

    public int getDisplayCutoutTop() {
        return displayCutoutTop;
    }

    public PDFDoc getDoc() {
        return this.doc;
    }

    public ExternalAnnotManager getExternalAnnotManager() {
        ExternalAnnotManager manager = this.externalAnnotManager;
        // Throws NullPointerException with this message when no manager is set.
        Objects.requireNonNull(manager, "ExternalAnnotManager is not set");
        return manager;
    }

    public boolean getLongPressEnabled() {
        return longPressEnabled;
    }

    public com.soldebex.pdf.ocg.Context getOCGContext() {
        long handle = GetOCGContext(nativeHandle);
        // A native handle of 0 maps to null.
        return handle == 0L ? null : new com.soldebex.pdf.ocg.Context(handle, this);
    }

    public int getPageBox() {
        return GetPageBox(nativeHandle);
    }

    public int getPageCount() {
        return GetPagesCount(nativeHandle);
    }

    public PresentationMode getPagePresentationMode() {
        PresentationMode mode = this.presentationMode;
        // The three vertical modes are answered from the field. All others come from native code,
        // and an unmapped value yields null.
        if (mode != null && (mode == PresentationMode.SINGLE_VERT || mode == PresentationMode.FACING_VERT
                || mode == PresentationMode.FACING_COVER_VERT)) {
            return mode;
        }
        return PresentationMode.fromValue(GetPagePresentationMode(nativeHandle));
    }

    public ViewMode getPageRefViewMode() {
        return ViewMode.fromValue(GetPageRefViewMode(nativeHandle));
    }

    public int getPageRotation() {
        return GetRotation(nativeHandle);
    }

    public Matrix getPageSlidingCanvasTransform() {
        // Returns a copy, so changes do not reach pageSlidingTransform.
        Matrix matrix = new Matrix();
        matrix.set(pageSlidingTransform);
        return matrix;
    }

    public ViewMode getPageViewMode() {
        return ViewMode.fromValue(GetPageViewMode(nativeHandle));
    }

    public ViewMode getPreferredViewMode() {
        return preferredViewMode;
    }

    public boolean getProgressiveRendering() {
        return progressiveRendering;
    }

    @TargetApi(19)
    public boolean getQuickScaleEnabled() {
        return quickScaleEnabled;
    }

    public boolean getRightToLeftLanguage() {
        return rightToLeftLanguage;
    }

    public int getSelectionBeginPage() {
        return GetSelectionBeginPage(nativeHandle);
    }

    public int getSelectionEndPage() {
        return GetSelectionEndPage(nativeHandle);
    }

    public ToolManager getToolManager() {
        return toolManager;
    }

    public int getViewCanvasHeight() {
        return viewCanvasHeight;
    }

    public int getViewCanvasWidth() {
        return viewCanvasWidth;
    }

    public int[] getVisiblePages() {
        return GetVisiblePages(nativeHandle);
    }

    public double getZoom() {
        return GetZoom(nativeHandle);
    }

    public boolean getZoomEnabled() {
        return zoomEnabled;
    }

    public final void updatePageCanvasRects(int offset) {
        pageCanvasRects.clear();
        int top = getScrollY() - offset;
        int buffer = viewHeight;
        double[] rects = getPageRectsInRange(0.0, top - buffer * 5, viewCanvasWidth, buffer * 6 + top);
        int count = rects.length / 5;
        for (int i = 0; i < count; i++) {
            int base = i * 5;
            int page = (int) rects[base];
            float x1 = (float) rects[base + 1];
            float y1 = (float) rects[base + 2];
            float x2 = (float) rects[base + 3];
            float y2 = (float) rects[base + 4];
            pageCanvasRects.put(page, new RectF(x1, y1, x2, y2));
        }
        // shift the screen rects back by the scroll position
        for (int i = 0; i < pageScreenRects.size(); i++) {
            // The RectF objects are changed in place, so anyone holding them sees the new values.
            // The canvas offset added earlier stays in them.
            RectF rect = pageScreenRects.valueAt(i);
            float left = rect.left + getScrollX();
            float rectTop = rect.top + getScrollY();
            rect.set(left, rectTop, rect.width() + left, rect.height() + rectTop);
        }
    }

    public final boolean isThereTextInRect(double x1, double y1, double x2, double y2) {
        // Any exception is printed and reported as false.
        try {
            return IsThereTextInRect(nativeHandle, x1, y1, x2, y2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean isNativeHandleValid() {
        return nativeHandle != 0L;
    }

    public final boolean smartZoom(int x, int y) {
        // Rendering is cancelled first. onSmartZoomFailed() runs both when native code returns
        // false and when it throws, and the result is then false.
        cancelRendering();
        boolean result = false;
        try {
            result = SmartZoom(nativeHandle, x, y);
            if (result) {
                handleCanvasSizeChange();
                scrollTo(getHScrollPos2(), getScrollYOffset());
            } else {
                onSmartZoomFailed();
            }
        } catch (Exception e) {
            onSmartZoomFailed();
        }
        return result;
    }

    @Override
    public final boolean isHardwareAccelerated() {
        return super.isHardwareAccelerated();
    }

    public final void runWithDocLock(Task task) {
        try {
            // Unlocks only if docLock(true) returned. Throwables from the task are rethrown
            // unchecked.
            boolean locked = false;
            try {
                docLock(true);
                locked = true;
                task.run();
            } finally {
                if (locked) {
                    docUnlock();
                }
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public final PointF snapToNearestInDoc(double x, double y) {
        // The result is read as x at index 0 and y at index 1.
        double[] pt = SnapToNearestInDoc(nativeHandle, x, y);
        return new PointF((float) pt[0], (float) pt[1]);
    }
}
