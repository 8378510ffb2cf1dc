package com.soldebex.pdf;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.filters.DocumentFilter;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class PDFViewCtrl extends ViewGroup {

    public enum ViewMode {
        FIT_PAGE(0),
        FIT_WIDTH(1),
        FIT_HEIGHT(2),
        ZOOM(3),
        NOT_DEFINED(-1);

        /**
         * This is filled once per class load, keyed by value. NOT_DEFINED is stored under -1.
         */
        public static SparseArray<ViewMode> valueMap = new SparseArray<>(5);

        static {
            for ( ViewMode t : ViewMode.values() ) {
                valueMap.put( t.value, t );
            }
        }

        public final int value;

        ViewMode(int value) {
            this.value = value;
        }

        /**
         * Returns null for any value with no constant, since SparseArray.get yields null when the
         * key is missing.
         */
        public static ViewMode fromValue(int i) {
            return valueMap.get(i);
        }
    }

    public enum PresentationMode {
        SINGLE(1), // Single page layout mode.
        SINGLE_CONT(2), // Single page continuous layout mode.
        FACING(3), // Facing pages layout mode.
        FACING_CONT(4), // Facing pages continuous layout mode.
        FACING_COVER(5), // Facing pages with cover page layout mode.
        FACING_COVER_CONT(6), // Facing pages with cover page continuous layout mode.
        SINGLE_VERT(7), // Single page vertical layout mode.
        FACING_VERT(8), // Facing pages vertical layout mode.
        FACING_COVER_VERT(9); // Facing pages with cover page vertical layout mode.

        public static SparseArray<PresentationMode> byValue = new SparseArray<>(9);

        static {
            for ( PresentationMode t : PresentationMode.values() ) {
                byValue.put( t.value, t );
            }
        }

        public final int value;

        PresentationMode(int value) {
            this.value = value;
        }

        /**
         * Returns null for values outside 1..9.
         */
        public static PresentationMode fromValue(int i) {
            return byValue.get(i);
        }
    }

    public enum SelectionShape {
        /**
         * Structural selection shape
         */
        STRUCTURAL(0),

        /**
         * Rectangular selection shape
         */
        RECTANGULAR(1);

        public final int value;

        SelectionShape(int value) {
            this.value = value;
        }
    }

    public static final String TAG = PDFViewCtrl.class.getName();

    public int lastScrollX;
    public int lastScrollY;

    public boolean isDocumentLoaded;

    // Interfaces
    public ArrayList<ScrollListener> scrollListeners;
    public ViewCallback actionListener;

    public float lastFocusX;

    public PauseListener toolManager;

    // Document information.
    public int currentCanvasPage;
    public boolean controlReadyNotified;
    public int facingPageCount;

    public float lastFocusY;

    public DocumentFilter documentFilter;

    public float scaleFactor;

    public final ReentrantLock renderLock;
    public final ReentrantLock docLock;

    public int viewWidth;
    public int viewHeight;
    public int tilingRegionWidth;
    public int tilingRegionHeight;
    public int canvasWidth;
    public int canvasHeight;

    public RectF visibleRect;

    public double currentZoom;

    // Layouts
    public boolean continuousLayout;

    // Cache offsets in continuous scroll mode
    public SparseIntArray canvasScrollXCache;
    public SparseIntArray canvasScrollYCache;

    public float lastScale;

    public GestureDetector gestureDetector;

    public final DeferredHandler deferredHandler;

    public boolean contentChanged;

    // Rectangles for visible pages
    public SparseArray<double[]> canvasRects;

    public boolean quickScaleEnabled;
    public boolean cancelRequested;

    public double minZoom;

    public int currentPage2;

    public PresentationMode presentationMode;

    // Drawing
    public Paint pageBorderPaint;

    // Current Document.
    public PDFDoc doc;

    public TileManager tileManager;

    // Scrolling
    public OverScroller horizontalScroller;
    public OverScroller verticalScroller;

    public GestureHandler layoutState;

    public boolean isCoverPage;

    /**
     * GestureHandler handles flinging and scrolling to pages.
     */
    public final class GestureHandler {

        public boolean needsLayout;
        public boolean scrolledWithinPage;
        public int scrollX;
        public int scrollY;
        public int targetScrollX;
        public int targetScrollY;
        public int savedCanvasId;
        public int pendingOffsetX;
        public int pendingOffsetY;
        public float touchX;
        public float touchY;
        public float lastTouchX;
        public float lastTouchY;
        public int currentPage; // Page when the layout was prepared
        public int activePage;
        public int pageCount;
        public int maxPage;
        public int targetPage;
        public int nextPageCandidate;
        public int scrollStep;
        public int initialPage; // authoritative 'from' page
        public int canvasId; // authoritative current canvas
        public PDFViewCtrl owner = PDFViewCtrl.this;
        public int pendingPage = -1; // The page we are currently scrolling to.
        public boolean flingLeft = false;
        public boolean flingUp = false;
        public boolean isScrolling = false; // One scrolling/flinging is in progress.
        public boolean handled = false;
        public boolean scrollRequested = false;
        public boolean isFlinging = false;
        public boolean wasFlung = false;
        public boolean gestureHandled = false;
        public boolean gestureActive = false;
        public float edgeThreshold;
        public final float velocityThreshold;
        public final int scrollDuration; // Duration for animation scroller.
        public final float pageOffset;
        public boolean hasOffsetX;
        public boolean hasOffsetY;
        public boolean wasOffsetY;
        public boolean isLayoutDirty;

        /**
         * duration is the base scroll time used for a distance of one full view. The thresholds
         * are converted from dp to pixels once, here.
         */
        public GestureHandler(int duration) {
            edgeThreshold = dpToPx(10.0F);
            velocityThreshold = dpToPx(1000);
            this.scrollDuration = duration;
            pageOffset = dpToPx(30.0F);
            hasOffsetX = false;
            hasOffsetY = false;
            wasOffsetY = false;
            isLayoutDirty = false;
        }

        // Lowest page number among the rectangles of the given canvas page.
        public static int findFirstPageInRects(GestureHandler handler, int page) {
            // A null handler throws before the try. Any failure inside returns the page passed in.
            Objects.requireNonNull(handler);
            try {
                PDFViewCtrl ctrl = handler.owner;
                double[] pageRects = ctrl.getPageRects(page);
                if (pageRects != null) {
                    // Each rect takes five doubles, and the first holds the page number.
                    int count = pageRects.length / 5;
                    for (int j = 0; j < count; j++) {
                        int rectPage = (int) pageRects[j * 5];
                        if (rectPage < page) {
                            page = rectPage;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return page;
        }

        // Highest page number among the rectangles of the given canvas page.
        public static int findLastPageInRects(GestureHandler handler, int page) {
            Objects.requireNonNull(handler);
            try {
                PDFViewCtrl ctrl = handler.owner;
                double[] pageRects = ctrl.getPageRects(page);
                if (pageRects != null) {
                    int count = pageRects.length / 5;
                    for (int j = 0; j < count; j++) {
                        int rectPage = (int) pageRects[j * 5];
                        if (rectPage > page) {
                            page = rectPage;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return page;
        }

        public final GestureHandler prepareLayout() {

            pendingPage = currentPage = owner.getCurrentPage();
            targetPage = currentPage;
            nextPageCandidate = currentPage;
            // pendingPage always leaves prepareLayout as -1, meaning no page is being scrolled to
            // yet.
            pendingPage = -1;
            pageCount = owner.getPageCount();
            // canvasId and initialPage are refreshed only while no scroll is in progress. This
            // keeps the authoritative "from" page and canvas fixed across chained scrolls.
            if (!isScrolling) {
                needsLayout = false;

                canvasId = owner.getCurCanvasId();
                initialPage = owner.getCurrentPage();
            }

            maxPage = pageCount;
            PresentationMode presentationMode = owner.getPagePresentationMode();
            if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                // In FACING, an odd page count is rounded up to the next even number, so 5 pages
                // give maxPage 6 and 4 pages give 4. In the cover modes the parity is flipped: 4
                // pages give 5 and 5 pages give 5.
                maxPage = isEvenPage(pageCount) ? pageCount : pageCount + 1;
            } else if (presentationMode == PresentationMode.FACING_COVER || presentationMode == PresentationMode.FACING_COVER_VERT) {
                maxPage = isEvenPage(pageCount) ? pageCount + 1 : pageCount;
            }
            gestureHandled = false;
            gestureActive = true;
            handled = false;
            scrolledWithinPage = false;
            isLayoutDirty = false;
            PauseListener toolManager = owner.toolManager;
            if ( toolManager != null){
                toolManager.onReleaseEdgeEffects() ;
            }
            hasOffsetX = false;
            hasOffsetY = false;
            wasOffsetY = false;

            // At most one offset flag is set. The dimension along the scroll axis is checked
            // first, and the other is checked only when the first matches the tiling region.
            if ( isVerticalMode(presentationMode) ) {
                if (owner.viewHeight != owner.tilingRegionHeight) {
                    hasOffsetX = true;
                }else if (owner.viewWidth != owner.tilingRegionWidth) {
                    wasOffsetY = true;
                }
            } else {
                if (owner.viewWidth != owner.tilingRegionWidth) {
                    hasOffsetX = true;
                }else if (owner.viewHeight != owner.tilingRegionHeight) {
                    hasOffsetY = true;
                }
            }

            // After a scroll request the active page is taken from what is visible, not from the
            // current canvas id.
            if (scrollRequested) {
                isFlinging = true;
                activePage = isVerticalMode(presentationMode) ? owner.centerPageNumber() : owner.getFirstVisibleX();
            } else {
                activePage = owner.getCurCanvasId();
            }

            if (!isScrolling) {
                if (isVerticalMode(presentationMode)) {
                    scrollX = owner.getScrollX();
                    // The cross-axis scroll position is recorded as 0 unless an offset flag is set
                    // or the layout is continuous.
                    scrollY = (hasOffsetX || owner.continuousLayout ? 0 : owner.getScrollY());
                } else {
                    scrollX = (hasOffsetX || owner.continuousLayout ? owner.getScrollX() : 0);
                    scrollY = owner.getScrollY();
                }
                // Listeners are told only when a fresh gesture starts. They receive the values
                // just captured, not the live scroll position.
                ArrayList<ScrollListener> scrollListeners = owner.scrollListeners;
                if (scrollListeners != null) {
                    for (ScrollListener listener : scrollListeners) {
                        listener.onScrollOffsetChanged(scrollX, scrollY);
                    }
                }
            }
            scrollStep = 0;
            return this;
        }

        public final void scrollToPage(int pageNum, int duration) {
            this.isScrolling = true;

            // Save the scroll position of the canvas we scroll out of.
            int oldPage = owner.getCurCanvasId();
            if (owner.continuousLayout && (oldPage != pageNum)) {
                owner.canvasScrollXCache.put(oldPage, owner.getHScrollPos2());
                owner.canvasScrollYCache.put(oldPage, owner.getScrollYOffset());
            }

            // pendingPage is clamped to 1..maxPage, which may be one past the last page in facing
            // modes, while targetPage is clamped to 1..pageCount. With 5 pages in FACING, maxPage
            // is 6, so a request for page 9 gives pendingPage 6 and targetPage 5.
            pendingPage = Math.max(1, Math.min(pageNum, this.maxPage));
            targetPage = Math.max(1, Math.min(pageNum, this.pageCount));
            // Requesting the canvas already shown keeps initialPage as the target page.
            if ( pendingPage == this.canvasId ) {
                // No need to change page
                targetPage = this.initialPage;
            }

            int currentX = owner.getScrollX();
            int currentY = owner.getScrollY();

            if (isVerticalMode(owner.presentationMode)) {
                // If an animation is still running, the new scroll starts from its in-flight
                // position, so the view does not jump back to the last drawn scroll value.
                // computeScrollOffset also advances that scroller.
                currentY = (owner.verticalScroller.computeScrollOffset() ? owner.verticalScroller.getCurrY() : owner.getScrollY());
                targetScrollY = owner.getCanvasOffset(pendingPage);
            } else {
                currentX = owner.horizontalScroller.computeScrollOffset() ? owner.horizontalScroller.getCurrX() : owner.getScrollX();
                targetScrollX = owner.getCanvasOffset(pendingPage);
            }

            // savedCanvasId records only the canvas left by the first request. Later requests keep
            // it until scrollRequested is cleared.
            if (!this.scrollRequested) {
                // Save the canvas we just flung out of.
                this.savedCanvasId = oldPage;
            }

            if (owner.continuousLayout) {
                int delta, arrivedPage = activePage;
                // The gesture ended on the canvas being requested. If the next canvas's leading
                // edge is closer than this canvas's start, the target becomes the spot where the
                // next canvas's edge meets the view's far edge, less edgeThreshold.
                if (arrivedPage == pendingPage) {
                    PresentationMode presentationMode = owner.getPagePresentationMode();
                    int nextOffset;
                    if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_COVER
                            || presentationMode == PresentationMode.FACING_VERT || presentationMode == PresentationMode.FACING_COVER_VERT) {
                        nextOffset = 2;
                    } else {
                        nextOffset = 1;
                    }
                    if (!isVerticalMode(presentationMode)) {
                        // When isCoverPage is set, the horizontal direction is reversed, so the
                        // neighbouring canvas sits at a lower page number.
                        int nextCanvasOffset = owner.getCanvasOffset(arrivedPage + (owner.isCoverPage ? -nextOffset : nextOffset));
                        if (Math.abs(currentX - owner.getCanvasOffset(arrivedPage)) > Math.abs((owner.viewWidth + currentX) - nextCanvasOffset)) {
                            delta = nextCanvasOffset - owner.viewWidth;
                            targetScrollX = delta - (int) owner.layoutState.edgeThreshold;
                        }
                    } else {
                        int nextCanvasOffset = owner.getCanvasOffset(arrivedPage + nextOffset);
                        if (Math.abs(currentY - owner.getCanvasOffset(arrivedPage)) > Math.abs((owner.viewHeight + currentY) - nextCanvasOffset)) {
                            delta = nextCanvasOffset - owner.viewHeight;
                            targetScrollY = delta - (int) owner.layoutState.edgeThreshold;
                        }
                    }
                } else {
                    if (isVerticalMode(owner.presentationMode) &&
                        arrivedPage > pendingPage) {
                        delta = owner.getCanvasOffset(arrivedPage) - owner.viewHeight;
                        targetScrollY = delta - (int) owner.layoutState.edgeThreshold;
                    } else if (!isVerticalMode(owner.presentationMode) &&
                               (arrivedPage > pendingPage && !owner.isCoverPage
                                || (arrivedPage < pendingPage && owner.isCoverPage))) {
                        delta = owner.getCanvasOffset(arrivedPage) - owner.viewWidth;
                        targetScrollX = delta - (int) owner.layoutState.edgeThreshold;
                    }
                }
            }

            if (isVerticalMode(owner.presentationMode)) {
                int distance = (targetScrollY - currentY);
                // A negative duration means the length is derived from the distance. It is that
                // distance as a fraction of the view height times scrollDuration, capped at 1000
                // ms. For example, 540 px on a 1080 px view with scrollDuration 400 gives 200 ms.
                int usedDuration = duration < 0 ? (Math.min(1000, (int) ((float) Math.abs(distance) / owner.getHeight() * scrollDuration)))
                                                : duration;
                owner.verticalScroller.startScroll(0, currentY, 0, distance, usedDuration);
            } else {
                int distance = (targetScrollX - currentX);
                int usedDuration = duration < 0 ? (Math.min(1000, (int) ((float) Math.abs(distance) / owner.getWidth() * scrollDuration)))
                                                : duration;
                owner.horizontalScroller.startScroll(currentX, 0, distance, 0, usedDuration);
            }
            // scrollRequested is set only after the scroller has started. prepareLayout then reads
            // the active page from the visible area.
            this.scrollRequested = true;

            // The rects of the destination and of its neighbours are cached. If the gesture began
            // on a different canvas, that canvas's neighbours are cached too.
            cachePageData(this.pendingPage);
            if (hasPrevPage(pendingPage, pendingPage)) {
                cachePageData(getPrevPageFrom(pendingPage));
            }
            if (hasNextPage(pendingPage, pendingPage)) {
                cachePageData(getNextPageFrom(pendingPage));
            }
            if (activePage != pendingPage) {
                cachePageData(pendingPage);
                if (hasPrevPage(activePage, activePage)) {
                    cachePageData(getPrevPageFrom(activePage));
                }
                if (hasNextPage(activePage, activePage)) {
                    cachePageData(getNextPageFrom(activePage));
                }
            }
            owner.invalidate();
        }

        public final boolean onFling3(float velocityX, float velocityY) {
            boolean flungToNextPage = false;

            // A fling is handled at most once per gesture, and only after prepareLayout has set
            // gestureActive. The method returns true even if the result is a snap rather than a
            // page change.
            if (gestureActive && !gestureHandled) {
                PauseListener toolManager = owner.toolManager;
                if (toolManager != null) {
                    toolManager.onReleaseEdgeEffects();
                }
                if (isVerticalMode(owner.presentationMode)) {
                    // Up and down.
                    if (Math.abs(velocityY) > velocityThreshold) {
                        if (velocityY < 0) {
                            flingUp = true;
                            if (canGoNext()) {
                                int np = getNextPage();
                                pendingPage = np;
                                scrollToPage(np, -1);
                                flungToNextPage = true;
                            }
                        } else {
                            flingUp = false;
                            if (canGoPrevious()) {
                                int pp = getPrevPage();
                                pendingPage = pp;
                                scrollToPage(pp, -1);
                                flungToNextPage = true;
                            }
                        }
                    }
                } else {
                    // Left and right.
                    if (Math.abs(velocityX) > velocityThreshold) {
                        if (velocityX < 0) {
                            flingLeft = true;
                            if (!owner.isCoverPage) {
                                if (canGoNext()) {
                                    int np = getNextPage();
                                    pendingPage = np;
                                    scrollToPage(np, -1);
                                    flungToNextPage = true;
                                }
                            } else {
                                if (canGoPrevious()) {
                                    int pp = getPrevPage();
                                    pendingPage = pp;
                                    scrollToPage(pp, -1);
                                    flungToNextPage = true;
                                }
                            }
                        } else {
                            flingLeft = false;
                            if (owner.isCoverPage) {
                                if (canGoNext()) {
                                    int np = getNextPage();
                                    pendingPage = np;
                                    scrollToPage(np, -1);
                                    flungToNextPage = true;
                                }
                            } else {
                                if (canGoPrevious()) {
                                    int pp = getPrevPage();
                                    pendingPage = pp;
                                    scrollToPage(pp, -1);
                                    flungToNextPage = true;
                                }
                            }
                        }
                    }
                }

                // A slow fling, or one with no page in its direction, snaps to the nearest canvas
                // instead.
                if (!flungToNextPage) {
                    // Snap to the nearest page.
                    scrolledWithinPage = true;
                    int viewWidth = owner.getWidth();
                    int viewHeight = owner.getHeight();
                    int currentScrollX = owner.getScrollX();
                    int currentScrollY = owner.getScrollY();
                    boolean vertical = isVerticalMode(owner.presentationMode);
                    if (vertical) {
                        currentScrollY = owner.verticalScroller.computeScrollOffset() ? owner.verticalScroller.getCurrY() : owner.getScrollY();
                    } else {
                        currentScrollX = owner.horizontalScroller.computeScrollOffset() ? owner.horizontalScroller.getCurrX() : owner.getScrollX();
                    }

                    int nextPage = activePage;
                    int distY = 0;
                    int distX = 0;
                    if (vertical) {
                        distY = currentScrollY - owner.getCanvasOffset(nextPage);
                    } else {
                        distX = currentScrollX - owner.getCanvasOffset(nextPage);
                    }

                    // In FACING modes the active page must be greater than 2 before a backward
                    // snap is allowed. Other modes only need it to be greater than 1.
                    int firstPageValue;
                    PresentationMode presentationMode = owner.getPagePresentationMode();
                    if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                        firstPageValue = 2;
                    } else {
                        firstPageValue = 1;
                    }

                    boolean snapDirectionUp = false;
                    boolean snapDirectionDown = false;
                    boolean snapDirectionLeft = false;
                    boolean snapDirectionRight = false;
                    if (vertical) {
                        snapDirectionUp = activePage > firstPageValue;
                        snapDirectionDown = activePage < pageCount;
                    } else if (!owner.isCoverPage) {
                        snapDirectionLeft = activePage > firstPageValue;
                        snapDirectionRight = activePage < pageCount;
                    } else {
                        snapDirectionRight = activePage > firstPageValue;
                        snapDirectionLeft = activePage < maxPage;
                    }

                    // The view snaps to a neighbouring canvas only after it has moved more than
                    // half the view size past the active canvas's offset. Otherwise
                    // scrollToPage(activePage) brings it back.
                    if (distY < 0 && snapDirectionUp && Math.abs(distY) > viewHeight / 2) {
                        nextPage = getPrevPageFrom(nextPage);
                    } else if (distY > 0 && snapDirectionDown && (owner.continuousLayout ? (owner.getScrollY() - owner.layoutState.scrollY) : distY) > viewHeight / 2) {
                        nextPage = getNextPageFrom(nextPage);
                    } else if (distX < 0 && snapDirectionLeft && Math.abs(distX) > viewWidth / 2) {
                        if (!owner.isCoverPage) {
                            nextPage = getPrevPageFrom(nextPage);
                        } else {
                            nextPage = getNextPageFrom(nextPage);
                        }
                    } else if (distX > 0 && snapDirectionRight && (owner.continuousLayout ? (owner.getScrollX() - owner.layoutState.scrollX) : distX) > viewWidth / 2) {
                        if (owner.isCoverPage) {
                            nextPage = getPrevPageFrom(nextPage);
                        } else {
                            nextPage = getNextPageFrom(nextPage);
                        }
                    }
                    scrollToPage(nextPage, -1);
                }
                gestureHandled = true;
                return true;
            }
            return false;
        }

        // cache to hash map if not already there
        public final void cachePageData(int page) {
            // Pages outside 1..maxPage and calls with no document are ignored. An array already
            // stored in canvasRects is never replaced.
            if (owner.doc != null && page > 0 && page <= this.maxPage) {
                if (owner.canvasRects.get(page) != null) {
                    return; // already in cache
                }
                try {
                    double[] pageMatrix = owner.getPageRects(page);
                    if (pageMatrix != null) {
                        int dataLength = pageMatrix.length / 5;
                        // The rect array is cached only if every rect belongs to the expected
                        // pages: exactly this page in single modes, or this page or the one before
                        // in facing modes. Otherwise nothing is stored, and a later call asks the
                        // control again.
                        boolean found = true;
                        for (int j = 0; j < dataLength; j++) {
                            int canvasPageNum = (int) pageMatrix[j * 5];
                            PresentationMode presentationMode = owner.getPagePresentationMode();
                            if (presentationMode == PresentationMode.SINGLE || presentationMode == PresentationMode.SINGLE_VERT) {
                                if (canvasPageNum != page) {
                                    found = false;
                                }
                            } else if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                                if (canvasPageNum > page || canvasPageNum < page - 1) {
                                    found = false;
                                }
                            } else if ((presentationMode == PresentationMode.FACING_COVER || presentationMode == PresentationMode.FACING_COVER_VERT)
                                    && (canvasPageNum > page || canvasPageNum < page - 1)) {
                                found = false;
                            }
                        }
                        if (found) {
                            owner.canvasRects.put(page, pageMatrix);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        public final int getNextPageFrom(int next) {
            PresentationMode presentationMode = owner.getPagePresentationMode();
            int pageCount = owner.getPageCount();
            if (presentationMode == PresentationMode.SINGLE || presentationMode == PresentationMode.SINGLE_VERT) {
                if (next < pageCount) {
                    ++next;
                }
            } else if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                // No cover page.
                if (next < pageCount) {
                    next += 2;
                    if (next > pageCount) {
                        if (!isEvenPage(this.pageCount)) {
                            next = pageCount + 1;
                        } else {
                            next = pageCount;
                        }
                    }
                }
            } else if (presentationMode == PresentationMode.FACING_COVER || presentationMode == PresentationMode.FACING_COVER_VERT) {
                // Cover page.
                if (next < pageCount) {
                    next += 2;
                    if (next > pageCount) {
                        if (isEvenPage(this.pageCount)) {
                            next = pageCount + 1;
                        } else {
                            next = pageCount;
                        }
                    }
                }
            }
            // A page at or past pageCount is returned unchanged, so callers see no movement at the
            // end.
            return next;
        }

        /**
         * Static accessors that forward to the handler's fields and methods.
         */
        public static int prevPageOf(GestureHandler handler, int page) {
            return handler.getPrevPageFrom(page);
        }

        public static boolean isScrollingOf(GestureHandler handler) {
            return handler.isScrolling;
        }

        public static boolean hasPrevPageOf(GestureHandler handler, int currentPage, int pageNumber) {
            return handler.hasPrevPage(currentPage, pageNumber);
        }

        public static int canvasIdOf(GestureHandler handler) {
            return handler.canvasId;
        }

        public static int nextPageOf(GestureHandler handler, int page) {
            return handler.getNextPageFrom(page);
        }

        public static boolean hasNextPageOf(GestureHandler handler, int currentPage, int pageNumber) {
            return handler.hasNextPage(currentPage, pageNumber);
        }

        public static boolean isScrollRequestedOf(GestureHandler handler) {
            return handler.scrollRequested;
        }

        public static int scrollXOf(GestureHandler handler) {
            return handler.scrollX;
        }

        public static int scrollYOf(GestureHandler handler) {
            return handler.scrollY;
        }

        public static boolean hasOffsetXOf(GestureHandler handler) {
            return handler.hasOffsetX;
        }

        public static boolean hasOffsetYOf(GestureHandler handler) {
            return handler.hasOffsetY;
        }

        public static boolean wasOffsetYOf(GestureHandler handler) {
            return handler.wasOffsetY;
        }

        public final boolean canGoPrevious() {
            return hasPrevPage(currentPage, activePage);
        }

        public final boolean hasPrevPage(int currentPage, int pageNumber) {
            // A document with 0 or 1 pages never has a previous or next page.
            if (this.pageCount <= 1) {
                return false;
            }
            PresentationMode presentationMode = owner.getPagePresentationMode();
            if (presentationMode == PresentationMode.SINGLE || presentationMode == PresentationMode.SINGLE_VERT) {
                // Single modes test currentPage. Facing modes test pageNumber, which is the active
                // canvas.
                return currentPage > 1;
            }
            if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                // FACING needs more than two pages. Any canvas numbered 2 or below counts as the
                // first.
                return (this.pageCount > 2) && pageNumber > 2;
            }
            if (presentationMode == PresentationMode.FACING_COVER || presentationMode == PresentationMode.FACING_COVER_VERT) {
                return pageNumber >= 2;
            }
            return false;
        }

        public final boolean canGoNext() {
            return hasNextPage(currentPage, activePage);
        }

        public final boolean hasNextPage(int currentPage, int pageNumber) {
            if (this.pageCount <= 1) {
                return false;
            }
            PresentationMode presentationMode = owner.getPagePresentationMode();
            if (presentationMode == PresentationMode.SINGLE || presentationMode == PresentationMode.SINGLE_VERT) {
                return currentPage < this.pageCount;
            }
            if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                return (this.pageCount > 2) && pageNumber < this.pageCount;
            }
            if (presentationMode == PresentationMode.FACING_COVER || presentationMode == PresentationMode.FACING_COVER_VERT) {
                return pageNumber < this.pageCount;
            }
            return false;
        }

        public final int getPrevPage() {
            return getPrevPageFrom(activePage);
        }

        public final int getPrevPageFrom(int current) {
            PresentationMode presentationMode = owner.getPagePresentationMode();
            int previous = current;
            if (presentationMode == PresentationMode.SINGLE || presentationMode == PresentationMode.SINGLE_VERT) {
                if (current > 1) {
                    previous = current - 1;
                }
            } else if (presentationMode == PresentationMode.FACING || presentationMode == PresentationMode.FACING_VERT) {
                // In FACING, pages 2 and 3 stay put, because they belong to the first pair. Cover
                // modes step back from 3 upward.
                if (current > 3) {
                    previous = current - 2;
                }
            } else if ((presentationMode == PresentationMode.FACING_COVER || presentationMode == PresentationMode.FACING_COVER_VERT)
                    && current > 2) {
                previous = current - 2;
            }
            return previous >= 0 ? previous : current;
        }

        public final int getNextPage() {
            return getNextPageFrom(activePage);
        }
    }

    /**
     * Interface definition for a callback to be invoked when a view has been scrolled.
     */
    public interface ScrollListener {

        /**
         * On scroll change offset.
         *
         * @param newScrollX the new scroll x.
         * @param newScrollY the new scroll y.
         */
        void onScrollOffsetChanged(int newScrollX, int newScrollY);
    }

}
