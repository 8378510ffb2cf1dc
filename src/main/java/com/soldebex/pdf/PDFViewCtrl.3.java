package com.soldebex.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.common.PDFNetException;
import com.soldebex.filters.DocumentFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;
import render.CanvasRenderer;

public class PDFViewCtrl extends ViewGroup {
    public int scaleFirstPage;
    public int scaleLastPage;
    public boolean scaleConsumed;
    public float lastScaleFactor;
    public boolean layoutRequested;
    public ViewMode baseViewMode;
    public boolean pointerDown;
    public ArrayList<ViewCtrlListener> viewListeners;
    public float downX;
    public float downY;
    public float lastTouchX;
    public ToolManager toolManager;
    public float lastTouchY;
    public float pinchSpan;
    public boolean hasScaled;
    public int pointerCount;
    public boolean hasScrolled;
    public int touchSlop;
    public boolean scaleMoved;
    public float scaleStartZoom;
    public float focusX;
    public float focusY;
    public float lastFocusX;
    public DocumentFilter docFilter;
    public float lastFocusY;
    public ExternalAnnotManager annotManager;
    public final ReentrantLock tileLock;
    public final ReentrantLock renderLock;
    public HashSet excludedTiles;
    public int viewWidth;
    public int viewHeight;
    public int tilingRegionWidth;
    public int tilingRegionHeight;
    public int canvasOffsetX;
    public int canvasOffsetY;
    public int pageSpacing;
    public RectF srcRectF;
    public RectF dstRectF;
    public double currentRefZoom;
    public boolean zoomEnabled;
    public boolean perCanvasZoom;
    public SparseIntArray canvasScrollX;
    public SparseIntArray canvasScrollY;
    public boolean protectAnnotationCreation;
    public android.graphics.Rect viewportRect;
    public android.graphics.Rect tileRect;
    public android.graphics.Rect tileFullRect;
    public android.graphics.Rect tileVisibleRect;
    public android.graphics.Rect itemRect;
    public android.graphics.Rect canvasRect;
    public android.graphics.Rect gapRect;
    public RectF tempRectF;
    public float pendingScrollX;
    public float pendingScrollY;
    public final RenderRequestHandler renderHandler;
    public final PageChangeHandler pageChangeHandler;
    public final ScaleTimeoutHandler scaleTimeoutHandler;
    public final RefreshHandler refreshHandler;
    public boolean controlReadyNotified;
    public boolean renderDuringScroll;
    public boolean scaleInProgress;
    public boolean layoutFrozen;
    public boolean contentChanged;
    public boolean docLoaded;
    public SparseArray<double[]> canvasPageRects;
    public boolean firstLayout;
    public boolean scaleHandledByTool;
    public PageScrollState pageScrollState;
    public boolean docSet;
    public StateListener stateListener;
    public double minZoomRatio;
    public double maxZoomRatio;
    public int zoomLimitMode;
    public double minRefZoom;
    public double maxRefZoom;
    public double minPageRefZoom;
    public double maxPageRefZoom;
    public ViewMode pageViewMode;
    public ViewMode refViewMode;
    public PresentationMode presentationMode;
    public boolean longPressEnabled;
    public Paint gapPaint;
    public Paint borderPaint;
    public Paint shadowPaint;
    public PDFDoc doc;
    public TileManager tileManager;
    public CanvasRenderer canvasRenderer;
    public OverScroller scroller;
    public boolean pageSlidingEnabled;
    public PageSlider pageSlider;
    public TouchState touchState;
    public boolean rightToLeft;
    public GestureTracker gestureTracker;
    public long nativeHandle;

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
    }

    public enum PageScrollState {
        BEGIN,
        ONGOING,
        END,
        SILENT
    }

    // PresentationMode defines the different ways PDF pages are displayed by a viewer.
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

        public static SparseArray<PresentationMode> byValue = new SparseArray<>(9);
        public final int value;

        static {
            PresentationMode[] modes = values();
            for (PresentationMode entry : modes) {
                byValue.put(entry.value, entry);
            }
        }

        PresentationMode(int value) {
            this.value = value;
        }

        /**
         * SparseArray.get returns null for a value with no matching mode.
         */
        public static PresentationMode fromValue(int value) {
            return byValue.get(value);
        }
    }

    // ViewMode defines the different zoom modes and the user can set and request the current view mode.
    public enum ViewMode {
        FIT_PAGE(0),
        FIT_WIDTH(1),
        FIT_HEIGHT(2),
        ZOOM(3),
        NOT_DEFINED(-1);

        public static SparseArray<ViewMode> valueMap = new SparseArray<>(5);
        public final int value;

        static {
            ViewMode[] modes = values();
            for (ViewMode mode : modes) {
                valueMap.put(mode.value, mode);
            }
        }

        ViewMode(int value) {
            this.value = value;
        }

        /**
         * A value of -1 maps to NOT_DEFINED; any other unmatched value yields null.
         */
        public static ViewMode fromValue(int value) {
            return valueMap.get(value);
        }
    }

    public enum GestureType {
        SCROLLING,
        PINCH,
        FLING,
        DOUBLE_TAP,
        PAGE_SLIDING,
        OTHER
    }

    public final void drawFullResTileForCanvas(Canvas canvas, int canvasId) {
        try {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            viewportRect.set(scrollX, scrollY, viewWidth + scrollX, viewHeight + scrollY);
            double[] pageRects = canvasPageRects.get(canvasId);
            if (pageRects != null && pageRects.length != 0) {
                int length = pageRects.length;
                boolean vertical = isVerticalMode(presentationMode);
                int canvasLeft;
                if (vertical) {
                    canvasLeft = 0;
                } else {
                    canvasLeft = getCanvasOffset(canvasId);
                }
                int currentScrollY = getScrollY();
                int canvasTop;
                if (vertical) {
                    canvasTop = getCanvasOffset(canvasId);
                } else {
                    canvasTop = 0;
                }
                int currentScrollX = getScrollX();
                PageSlider pageSlider = this.pageSlider;
                int currentCanvas = pageSlider.currentCanvas;
                int shiftX;
                int shiftY;
                int savedX;
                if (perCanvasZoom) {
                    if (canvasId == currentCanvas) {
                        if (vertical) {
                            shiftX = pageSlider.offsetX;
                            shiftY = 0;
                        } else {
                            shiftY = pageSlider.offsetY;
                            shiftX = 0;
                        }
                    } else if (canvasId >= currentCanvas) {
                        shiftX = 0;
                        shiftY = 0;
                    } else if (vertical) {
                        // canvases before the current one are shown scrolled to their far edge
                        shiftX = Math.max(0, G(pageRects) - viewWidth);
                        shiftY = 0;
                    } else {
                        shiftY = Math.max(0, getCanvasHeight(pageRects) - viewHeight);
                        shiftX = 0;
                    }
                    if (canvasId != currentCanvas) {
                        // prefer the scroll position remembered for that canvas
                        savedX = canvasScrollX.get(canvasId, Integer.MIN_VALUE);
                        int savedY = canvasScrollY.get(canvasId, Integer.MIN_VALUE);
                        if (!vertical) {
                            if (savedY != Integer.MIN_VALUE) {
                                shiftY = savedY;
                            }
                        } else if (savedX != Integer.MIN_VALUE) {
                            shiftX = savedX;
                        }
                    }
                } else if (!pageSlider.animating && !pageSlider.dragging && !pageSlider.settling || canvasId != currentCanvas) {
                    shiftX = 0;
                    shiftY = 0;
                } else {
                    savedX = pageSlider.offsetX;
                    shiftY = pageSlider.offsetY;
                    shiftX = savedX;
                }
                // canvasRect is one view-sized window. In vertical mode it follows the horizontal
                // scroll and sits at the canvas offset in Y. In horizontal mode it follows the
                // vertical scroll and sits at the canvas offset in X.
                if (vertical) {
                    this.canvasRect.set(currentScrollX, canvasTop, viewWidth + currentScrollX, viewHeight + canvasTop);
                } else {
                    this.canvasRect.set(canvasLeft, currentScrollY, viewWidth + canvasLeft, viewHeight + currentScrollY);
                }
                // each page entry is 5 values: page number, left, top, right, bottom
                for (int index = 0; index < length; index += 5) {
                    int pageNumber = (int) pageRects[index];
                    android.graphics.Rect rect = tileRect;
                    // Left and top are rounded to the nearest pixel, while right and bottom are
                    // truncated. For example, 10.6 becomes 11 on the left, and 100.6 becomes 100
                    // on the right.
                    int left = (int) (pageRects[index + 1] + 0.5);
                    android.graphics.Rect canvasRect = this.canvasRect;
                    int canvasRectLeft = canvasRect.left;
                    double top = pageRects[index + 2];
                    int canvasRectTop = canvasRect.top;
                    rect.set(left + canvasRectLeft - shiftX, (int) (top + 0.5) + canvasRectTop - shiftY,
                            (int) pageRects[index + 3] + canvasRectLeft - shiftX,
                            (int) pageRects[index + 4] + canvasRectTop - shiftY);
                    tileFullRect.set(tileRect);
                    // intersect() shrinks tileRect in place to its on-screen part and returns
                    // false for pages wholly off screen, which are skipped; tileFullRect keeps the
                    // unclipped page bounds.
                    if (tileRect.intersect(viewportRect)) {
                        android.graphics.Rect visibleRect = tileVisibleRect;
                        android.graphics.Rect clippedRect = tileRect;
                        int clippedLeft = clippedRect.left;
                        android.graphics.Rect fullRect = tileFullRect;
                        int fullLeft = fullRect.left;
                        int clippedTop = clippedRect.top;
                        int fullTop = fullRect.top;
                        // Converts the visible part into page-local coordinates, measured from the
                        // page's own top-left. For example, a page whose full left is 100 and
                        // clipped left is 150 gets a visible left of 50.
                        visibleRect.set(clippedLeft - fullLeft, clippedTop - fullTop, clippedRect.right - fullLeft,
                                clippedRect.bottom - fullTop);
                        // Layer 0 tiles are drawn first and layer 1 tiles on top of them. Only
                        // layer 1 honours excludedTiles. The intersect only tests overlap; the
                        // item itself is drawn at its own position.
                        for (PageItem item : tileManager.getTiles(pageNumber, 0)) {
                            android.graphics.Rect currentItemRect = itemRect;
                            int itemX = item.x;
                            int itemY = item.y;
                            currentItemRect.set(itemX, itemY, item.width + itemX, item.height + itemY);
                            if (itemRect.intersect(tileVisibleRect)) {
                                drawPageItem(canvas, item, 0, 0);
                            }
                        }
                        for (PageItem item : tileManager.getTiles(pageNumber, 1)) {
                            android.graphics.Rect currentItemRect = itemRect;
                            int itemX = item.x;
                            int itemY = item.y;
                            currentItemRect.set(itemX, itemY, item.width + itemX, item.height + itemY);
                            if (itemRect.intersect(tileVisibleRect) && !excludedTiles.contains(item.id)) {
                                drawPageItem(canvas, item, 0, 0);
                            }
                        }
                    }
                }
                // When a slide shifts the canvas by a positive amount, the strip it uncovers
                // between the shifted edge and the canvas start is filled with gapPaint.
                if (!perCanvasZoom && (shiftX > 0 || shiftY > 0)) {
                    if (vertical) {
                        gapRect.set(0, canvasTop - shiftY, viewWidth, canvasTop);
                    } else {
                        gapRect.set(canvasLeft - shiftX, 0, canvasLeft, viewHeight);
                    }
                    canvas.drawRect(gapRect, gapPaint);
                }
            }
            return;
        } catch (Exception e) {
            Log.e("PDFNet", "drawFullResTileForCanvas error for canvas " + canvasId + ": " + e.toString());
            return;
        }
    }

    public final double computeRefZoom() {
        ViewMode mode = this.refViewMode;
        // Fit modes use their own native reference zoom; ZOOM and NOT_DEFINED fall back to the
        // page reference view mode.
        return mode != ViewMode.FIT_PAGE && mode != ViewMode.FIT_WIDTH && mode != ViewMode.FIT_HEIGHT
                ? GetRefZoom(nativeHandle, getPageRefViewMode().value)
                : GetRefZoom(nativeHandle, mode.value);
    }

    public final Rect jumpToAnnotWithID(String annotId) {
        ExternalAnnotManager manager = this.annotManager;
        if (manager == null) {
            return null;
        }
        try {
            long rectHandle = ExternalAnnotManager.JumpToAnnotWithID(manager.handle, annotId);
            // A zero handle means no rectangle, and null is returned.
            Rect rect = rectHandle == 0L ? null : new Rect(rectHandle);
            // Scroll limits are updated before scrolling, since the jump can change the target
            // scroll.
            updateScrollLimits();
            scrollTo(getTargetScrollX(), getTargetScrollY());
            return rect;
        } catch (Exception e) {
            return null;
        }
    }

    public final double getBaseRefZoom() {
        ViewMode mode = baseViewMode;
        // Non-fit base modes use a fixed reference zoom of 1.0.
        return mode != ViewMode.FIT_PAGE && mode != ViewMode.FIT_WIDTH && mode != ViewMode.FIT_HEIGHT ? 1.0
                : GetRefZoom(nativeHandle, mode.value);
    }

    public final String takeSnapshot(String savePath) {
        ExternalAnnotManager manager = this.annotManager;
        if (manager != null) {
            return ExternalAnnotManager.TakeSnapshot(manager.handle, savePath);
        }
        // Without an annotation manager the snapshot is still taken, but the result is always
        // null.
        TakeSnapshot(nativeHandle, savePath);
        return null;
    }

    public final void setDocHelper(PDFDoc newDoc, boolean alreadySet) throws PDFNetException {
        // Rendering is cancelled before the tile stores are cleared under tileLock, so no render
        // pass uses tiles while they are being cleared.
        cancelAllRendering();
        tileLock.lock();
        try {
            tileManager.clear(2);
            canvasRenderer.clear();
        } finally {
            tileLock.unlock();
        }
        // With alreadySet, the native side already holds the document and only the Java field is
        // updated.
        if (!alreadySet) {
            try {
                SetDoc(nativeHandle, newDoc.handle);
                doc = newDoc;
            } catch (Exception e) {
                doc = null;
                invalidate();
                throw new PDFNetException("", 0L, "PDFViewCtrl.java", "setDocHelper", e.getMessage());
            }
        } else {
            doc = newDoc;
        }
        // This also catches a null newDoc passed with alreadySet.
        if (doc == null) {
            throw new PDFNetException("", 0L, "PDFViewCtrl.java", "setDocHelper", "PDFDoc is null");
        }
        onDocChanged();
        ToolManager toolManager = this.toolManager;
        if (toolManager != null) {
            // The ready notice is sent here only when a tool manager exists.
            controlReadyNotified = true;
            toolManager.onControlReady();
        }
        // The flags are set after the change callbacks, and the layout request comes last so it
        // sees the new state.
        docSet = true;
        contentChanged = true;
        firstLayout = true;
        requestLayout();
    }

    public final boolean turnPageAtEdge(int page, boolean forward) {
        if (isNonContinuous(presentationMode)) {
            return false;
        }
        if (isVerticalMode(presentationMode)) {
            // When the canvas exactly fits the view, there is nothing to scroll, so the page turns
            // directly. It returns false at the first or last page.
            if (viewHeight == tilingRegionHeight) {
                if (forward) {
                    if (page < getPageCount()) {
                        gotoNextPage();
                        return true;
                    }
                } else if (page > 1) {
                    gotoPreviousPage();
                    return true;
                }
                return false;
            }
            // Page numbers of 0 or less never turn a page.
            if (page > 0) {
                if (perCanvasZoom) {
                    canvasOffsetY = getCanvasOffset(getCurCanvasId());
                }
                int offsetInCanvas = getScrollY() - canvasOffsetY;
                if (forward) {
                    // A turn happens only at the canvas edge, with 1 px of tolerance. At the edge
                    // the call returns true even on the last or first page, which consumes the
                    // gesture.
                    if (getHeight() + offsetInCanvas >= tilingRegionHeight - 1.0F) {
                        if (page < getPageCount()) {
                            PageSlider pageSlider = this.pageSlider;
                            pageSlider.abortAnimation();
                            pageSlider.slideTo(this.pageSlider.getNextCanvas(getCurCanvasId()), 0);
                        }
                        return true;
                    }
                } else if (offsetInCanvas <= 1.0F) {
                    if (page > 1) {
                        this.pageSlider.abortAnimation();
                        PageSlider pageSlider = this.pageSlider;
                        pageSlider.abortAnimation();
                        pageSlider.slideTo(this.pageSlider.getPrevCanvas(getCurCanvasId()), 0);
                    }
                    return true;
                }
            }
        } else {
            if (viewWidth == tilingRegionWidth) {
                if (forward) {
                    if (page < getPageCount()) {
                        gotoNextPage();
                        return true;
                    }
                } else if (page > 1) {
                    gotoPreviousPage();
                    return true;
                }
                return false;
            }
            if (page > 0) {
                if (perCanvasZoom) {
                    canvasOffsetX = getCanvasOffset(getCurCanvasId());
                }
                int offsetInCanvas = getScrollX() - canvasOffsetX;
                if (forward) {
                    if (getWidth() + offsetInCanvas >= tilingRegionWidth - 1.0F) {
                        if (page < getPageCount()) {
                            PageSlider pageSlider;
                            int targetCanvas;
                            // right-to-left layouts swap the next and previous canvases
                            if (!rightToLeft) {
                                pageSlider = this.pageSlider;
                                pageSlider.abortAnimation();
                                targetCanvas = this.pageSlider.getNextCanvas(getCurCanvasId());
                            } else {
                                pageSlider = this.pageSlider;
                                pageSlider.abortAnimation();
                                targetCanvas = this.pageSlider.getPrevCanvas(getCurCanvasId());
                            }
                            pageSlider.slideTo(targetCanvas, 0);
                        }
                        return true;
                    }
                } else if (offsetInCanvas <= 1.0F) {
                    if (page > 1) {
                        this.pageSlider.abortAnimation();
                        PageSlider pageSlider;
                        int targetCanvas;
                        if (!rightToLeft) {
                            pageSlider = this.pageSlider;
                            pageSlider.abortAnimation();
                            targetCanvas = this.pageSlider.getPrevCanvas(getCurCanvasId());
                        } else {
                            pageSlider = this.pageSlider;
                            pageSlider.abortAnimation();
                            targetCanvas = this.pageSlider.getNextCanvas(getCurCanvasId());
                        }
                        pageSlider.slideTo(targetCanvas, 0);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final void updatePageViewMode(ViewMode mode, boolean force) {
        if (getPageViewMode() != mode || force) {
            // A running fling is stopped, and when rendering during scroll is on, the scroll is
            // reconciled with the native target in canvas-local terms.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                if (renderDuringScroll && doc != null) {
                    int scrollX = getScrollX();
                    int scrollY = getScrollY();
                    if (isVerticalMode(presentationMode)) {
                        if (perCanvasZoom) {
                            canvasOffsetY = getCanvasOffset(getCurCanvasId());
                        }
                        if (scrollY >= canvasOffsetY && canScrollPage()) {
                            scrollY -= canvasOffsetY;
                        }
                    } else {
                        if (perCanvasZoom) {
                            canvasOffsetX = getCanvasOffset(getCurCanvasId());
                        }
                        if (scrollX >= canvasOffsetX && canScrollPage()) {
                            scrollX -= canvasOffsetX;
                        }
                    }
                    int deltaX = scrollX - getTargetScrollX();
                    int deltaY = scrollY - getTargetScrollY();
                    if (deltaX != 0 || deltaY != 0) {
                        scrollBy(deltaX, deltaY);
                    }
                }
            }
            // The native mode is set before the reference zoom is recomputed, because
            // computeRefZoom can read the page view mode.
            SetPageViewMode(nativeHandle, mode.value);
            this.pageViewMode = mode;
            requestLayout();
            // With zoom limit mode 2, zoom is clamped to ratio times reference zoom. For example,
            // a ratio of 0.5 with a reference of 2.0 gives a minimum of 1.0.
            if (doc != null && this.zoomLimitMode == 2) {
                double zoom = getZoom();
                double adjustedRefZoom = maxRefZoom = adjustZoom(minRefZoom = computeRefZoom());
                double minZoom;
                double maxZoom;
                if (perCanvasZoom) {
                    minZoom = minZoomRatio * minPageRefZoom;
                    maxZoom = maxZoomRatio * maxPageRefZoom;
                } else {
                    minZoom = minZoomRatio * minRefZoom;
                    maxZoom = adjustedRefZoom * maxZoomRatio;
                }
                if (zoom < minZoom) {
                    // Clamping returns early, so the scroll-limit update below is skipped in that
                    // case.
                    setZoomInternal(minZoom);
                    return;
                }
                if (zoom > maxZoom) {
                    setZoomInternal(maxZoom);
                    return;
                }
            }
            updateScrollLimits();
            scrollTo(getTargetScrollX(), getTargetScrollY());
        }
    }

    public final String undo() {
        ExternalAnnotManager manager = this.annotManager;
        if (manager != null) {
            // Undo goes to the annotation manager when one is attached, and to the view otherwise.
            return ExternalAnnotManager.Undo(manager.handle);
        }
        return Undo(nativeHandle);
    }

    public final boolean canScrollPage() {
        if (isNonContinuous(presentationMode)) {
            return false;
        }
        if (isVerticalMode(presentationMode)) {
            // Page scrolling applies when the slider is active, when zoom is per canvas, or when
            // the canvas exactly fits the view along the scroll axis.
            return pageSlider.active || perCanvasZoom || viewHeight == tilingRegionHeight;
        }
        return pageSlider.active || perCanvasZoom || viewWidth == tilingRegionWidth;
    }

    public final boolean handleFling(MotionEvent event, float velocityX, float velocityY) {
        // While the touch state is 1, the fling is consumed and ignored.
        if (touchState.getState() == 1) {
            return true;
        }
        // The start position is recorded before any fling handling, so the slider sees where this
        // fling began.
        this.pageSlider.startScrollX = getScrollX();
        this.pageSlider.startScrollY = getScrollY();
        PageSlider pageSlider = this.pageSlider;
        if (pageSlider.active && doc != null) {
            return pageSlider.fling(velocityX, velocityY);
        }
        ToolManager toolManager = this.toolManager;
        if (toolManager != null && toolManager.onUp(event, GestureType.FLING)) {
            return true;
        }
        // Precedence runs in this order: page slider, then tool, then page sliding on fling, then
        // a plain scroller fling. The method returns true even with no document.
        if (doc != null) {
            if (pageSlidingEnabled && !isNonContinuous(presentationMode) && slideOnFling()) {
                return true;
            }
            int maxX = tilingRegionWidth - viewWidth;
            int maxY = tilingRegionHeight - viewHeight;
            // a mostly vertical fling drops its horizontal part
            float flingX = (float) ((Math.abs(velocityX) < Math.abs(velocityY) * 1.5 ? 0.0F : velocityX) * 0.75);
            float flingY = (float) (velocityY * 0.75);
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            // The start position is made relative to the current canvas before the fling, but only
            // when the scroll is past the canvas offset and pages can scroll.
            if (isVerticalMode(presentationMode)) {
                if (perCanvasZoom) {
                    canvasOffsetY = getCanvasOffset(getCurCanvasId());
                }
                if (scrollY >= canvasOffsetY && canScrollPage()) {
                    scrollY -= canvasOffsetY;
                }
            } else {
                if (perCanvasZoom) {
                    canvasOffsetX = getCanvasOffset(getCurCanvasId());
                }
                if (scrollX >= canvasOffsetX && canScrollPage()) {
                    scrollX -= canvasOffsetX;
                }
            }
            // Velocities are negated because content scrolls opposite to the finger. The fling is
            // bounded to 0 through (tiling region minus view size) on each axis.
            scroller.fling(scrollX, scrollY, -(int) flingX, -(int) flingY, 0, maxX, 0, maxY);
            if (renderDuringScroll) {
                // The native side is told the whole distance up front, so it can render around the
                // fling's end point before the scroller gets there.
                int distanceX = scroller.getFinalX() - scroller.getStartX();
                int distanceY = scroller.getFinalY() - scroller.getStartY();
                try {
                    OnScroll(nativeHandle, distanceX, distanceY, false);
                } catch (Exception e) {}
                requestRender();
            }
            invalidate();
        }
        return true;
    }

    // action: -2 first page, -1 previous page, 0 the given page, 1 next page, 2 last page
    public final boolean gotoPage(int action, int pageNumber, boolean smooth) {
        try {
            if (doc != null) {
                int currentPage = getCurrentPage();
                boolean continuous = !isNonContinuous(presentationMode);
                boolean changed;
                if (action != -2) {
                    if (action != -1) {
                        if (action != 0) {
                            if (action != 1) {
                                if (action != 2) {
                                    // An unknown action changes nothing and returns false.
                                    changed = false;
                                } else {
                                    changed = GotoLastPage(nativeHandle);
                                }
                            } else {
                                changed = GotoNextPage(nativeHandle);
                            }
                        } else {
                            changed = SetCurrentPage(nativeHandle, pageNumber);
                        }
                    } else {
                        changed = GotoPreviousPage(nativeHandle);
                    }
                } else {
                    changed = GotoFirstPage(nativeHandle);
                }
                if (changed) {
                    if (!scroller.isFinished()) {
                        scroller.forceFinished(true);
                    }
                    if (continuous) {
                        tilingRegionWidth = GetTilingRegionWidth(nativeHandle);
                        tilingRegionHeight = GetTilingRegionHeight(nativeHandle);
                        if (!layoutFrozen) {
                            // Reference zoom is recomputed on a page change, except with
                            // per-canvas zoom, or when keepZoomForFacing is set in a facing mode
                            // and the move is exactly one page. This comparison uses pageNumber
                            // even for relative actions.
                            if (currentPage != pageNumber && !perCanvasZoom && (!pageSlider.keepZoomForFacing
                                    || getPagePresentationMode() != PresentationMode.FACING_COVER
                                    && getPagePresentationMode() != PresentationMode.FACING
                                    && getPagePresentationMode() != PresentationMode.FACING_COVER_VERT
                                    && getPagePresentationMode() != PresentationMode.FACING_VERT
                                    || Math.abs(currentPage - pageNumber) != 1)) {
                                maxRefZoom = adjustZoom(minRefZoom = computeRefZoom());
                            }
                            pageScrollState = PageScrollState.END;
                            // Pending page-change messages are dropped before sending, so only one
                            // notice is queued.
                            pageChangeHandler.removeMessages(0);
                            pageChangeHandler.sendEmptyMessage(0);
                            pageSlider.turning = false;
                            int newPage = getCurrentPage();
                            onPageChanged();
                            ToolManager toolManager = this.toolManager;
                            if (toolManager != null) {
                                toolManager.onPageTurning(pageSlider.startPage, newPage);
                            }
                        }
                    }
                    int oldCanvas = getCanvasIdForPage(currentPage);
                    int newCanvas = getCanvasIdForPage(pageNumber);
                    // remember where the old canvas was scrolled to
                    if (perCanvasZoom && oldCanvas != newCanvas) {
                        canvasScrollX.put(oldCanvas, getTargetScrollX());
                        canvasScrollY.put(oldCanvas, getTargetScrollY());
                    }
                    if (!layoutFrozen) {
                        int savedX = canvasScrollX.get(newCanvas, Integer.MIN_VALUE);
                        int savedY = canvasScrollY.get(newCanvas, Integer.MIN_VALUE);
                        // A saved position is restored only when both axes were saved. Otherwise
                        // the view scrolls, or animates when smooth, to the native target.
                        if (continuous && perCanvasZoom && newCanvas != oldCanvas && savedX != Integer.MIN_VALUE
                                && savedY != Integer.MIN_VALUE) {
                            scrollTo(savedX, savedY);
                        } else if (smooth) {
                            scroller.startScroll(getScrollX(), getScrollY(), getTargetScrollX() - getScrollX(),
                                    getTargetScrollY() - getScrollY());
                        } else {
                            scrollTo(getTargetScrollX(), getTargetScrollY());
                        }
                        invalidate();
                    }
                    if (perCanvasZoom) {
                        // Per-canvas zoom only widens the min/max page reference zoom with each
                        // visited page; the range never shrinks here.
                        minPageRefZoom = Math.min(minPageRefZoom, getPageRefZoom(pageNumber));
                        maxPageRefZoom = adjustZoom(maxPageRefZoom = Math.max(maxPageRefZoom, getPageRefZoom(pageNumber)));
                    } else {
                        maxRefZoom = adjustZoom(minRefZoom = computeRefZoom());
                    }
                }
                return changed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void handleLongPress(MotionEvent event) {
        // Long press is suppressed once the gesture has scrolled or scaled, and while the page
        // slider is active.
        if (!pageSlider.active && longPressEnabled && !hasScrolled && !hasScaled) {
            ToolManager toolManager = this.toolManager;
            if (toolManager != null) {
                toolManager.onLongPress(event);
            }
        }
    }

    public final boolean handleScaleBegin(ScaleGestureDetector detector) {
        // Reset on every scale start, even when zoom is disabled and the gesture is refused.
        scaleConsumed = false;
        if (!zoomEnabled) {
            return false;
        }
        int rejectScale;
        if (pageSlidingEnabled && !isNonContinuous(presentationMode) && this.pageSlider.active && doc != null) {
            ToolManager toolManager;
            // A pinch during page sliding is refused while annotation creation is protected and in
            // progress, or once the drag has reached the slide threshold or the slider is locked.
            if (!protectAnnotationCreation || (toolManager = this.toolManager) == null || !toolManager.isCreatingAnnotation()) {
                float dragDistance = Math.abs(this.pageSlider.dragDistance);
                PageSlider pageSlider = this.pageSlider;
                if (dragDistance < pageSlider.slideThreshold && !pageSlider.locked) {
                    startPageZoom(getPageAt(detector.getFocusX(), detector.getFocusY()));
                    this.pageSlider.zoomStarted = true;
                    rejectScale = 0;
                } else {
                    rejectScale = 1;
                }
            } else {
                rejectScale = 1;
            }
        } else {
            rejectScale = 0;
        }
        if (rejectScale != 0) {
            return false;
        }
        gestureTracker.reset();
        ToolManager toolManager = this.toolManager;
        // A tool that accepts the scale owns the whole gesture, and the view does no zoom work of
        // its own.
        if (toolManager != null && toolManager.onScaleBegin(detector.getFocusX(), detector.getFocusY())) {
            scaleHandledByTool = true;
            return true;
        }
        if (doc != null) {
            // Queued render requests and native async rendering are cancelled before zooming
            // starts.
            renderHandler.removeMessages(0);
            long handle = this.nativeHandle;
            if (handle != 0L) {
                try {
                    CancelRenderingAsync(handle);
                } catch (Exception e) {}
            }
            scaleFirstPage = 1;
            scaleLastPage = getPageCount();
            // In continuous modes the scale is limited to the pages on the current canvas. The
            // last page's number sits at length-5, the start of the final 5-value entry.
            if (!isNonContinuous(presentationMode)) {
                int canvasId = GetCurCanvasId(this.nativeHandle);
                double[] pageRects = GetPageRectsOnCanvas(this.nativeHandle, canvasId);
                if (pageRects.length > 0) {
                    scaleFirstPage = (int) pageRects[0];
                    scaleLastPage = (int) pageRects[pageRects.length - 5];
                }
            }
            scaleInProgress = true;
            setScaleFocus(detector.getFocusX(), detector.getFocusY());
            // -1 marks "no previous factor or focus yet" for the scale steps that follow.
            lastScaleFactor = -1.0F;
            scaleMoved = false;
            lastFocusX = -1.0F;
            lastFocusY = -1.0F;
            scaleTimeoutHandler.removeMessages(0);
            // Arms a 1000 ms timeout message; the pending one is removed first so only one is
            // armed.
            scaleTimeoutHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        return true;
    }
}
