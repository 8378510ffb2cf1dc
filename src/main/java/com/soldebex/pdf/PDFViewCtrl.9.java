package com.soldebex.pdf;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.VideoView;
import com.soldebex.filters.DocumentFilter;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A view class that can be used to view and interact with a PDF.
 */
public class PDFViewCtrl extends ViewGroup {
    public static final String TAG = PDFViewCtrl.class.getName();

    /**
     * Output detailed log messages to logcat.
     */
    public static boolean DEBUG = false;

    public static boolean debugLogEnabled = false;

    public static boolean debugEnabled = false;

    public Bitmap cachedBitmap;
    public int gestureState;
    public int renderCount;

    /**
     * Anchor point of a quick-scale gesture.
     */
    public PointF quickScaleAnchor;

    /**
     * Whether the current quick-scale touch is above the anchor point.
     */
    public boolean quickScaleAbove;

    /**
     * Holds the preferred view mode.
     */
    public ViewMode preferredViewMode;

    public boolean isDetached;
    public boolean docWriteLocked;
    public ArrayList<ViewListener> listeners;
    public ArrayList<ScrollListener> scrollListeners;
    public ActionCompletedListener actionListener;
    public float touchStartX;
    public float touchStartY;
    public ViewEventListener toolManager;
    public float scaleFocusX;
    public boolean isDoubleTap;
    public float scaleFocusY;
    public boolean flingPending;
    public int touchSlop;
    public boolean quickScaleEnabled;
    public boolean scalePending;
    public boolean scrollPending;
    public float focusX;
    public float focusY;

    /**
     * A reference to the document filter.
     */
    public DocumentFilter docFilter;

    /**
     * The down event of a possible long press.
     */
    public MotionEvent lastMotionEvent;

    public boolean cancelLongPress;
    public PointF currentMouse;

    /**
     * A lock used for internal synchronization.
     */
    public final ReentrantLock cacheLock;

    public int pageGap;
    public int viewWidth;
    public int viewHeight;
    public int tilingRegionWidth;
    public int tilingRegionHeight;
    public int canvasWidth;
    public int horizontalOffset;
    public int canvasHeight;
    public int scrollOffsetY;
    public int canvasOffset;
    public RectF visibleRect;
    public double lastZoom;
    public boolean zoomEnabled;
    /**
     * These are consumed and zeroed by onLayout.
     */
    public int pendingScrollX;
    public int pendingScrollY;
    public boolean pendingAnimate;
    public boolean axisLockEnabled;
    public int touchState;
    public boolean continuousLayout;
    public boolean antiAliasing;
    public RectF pageRect;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public final RedrawHandler memoryHandler;
    public final LayoutHandler layoutHandler;
    public final LongPressHandler animHandler;
    public final DeferredHandler deferredHandler;
    public final UpdateHandler updateHandler;

    /**
     * Flag indicating whether the tool manager has been told that the control is ready.
     */
    public boolean controlReadyNotified;

    public boolean isLoaded;

    /**
     * Indicates if layout is pending or not.
     */
    public boolean layoutPending;

    public boolean antialiasPages;
    public boolean isScrolling;
    public boolean isFling;
    public boolean isPinching;
    public boolean pinchZoomed;
    public boolean sizeChangePending;
    public boolean pageSlidingPending;
    public SearchListener textSearchListener;
    public int currentPageIndex;
    public int lastPage;
    public DialogHost dialogHost;
    public Marker pageChangeListener;

    /**
     * Indicates if one or more scroll listeners were added.
     */
    public boolean hasScrollListeners;

    /**
     * Listener for tracking errors during rendering of PDF pages.
     */
    public ErrorReportListener errorReportListener;

    public double minZoomLimit;
    public double maxZoomLimit;
    public int zoomLimitMode;
    public double fitWidthZoom;
    public double fitPageZoom;
    public double facingRefZoom;
    public double facingZoom;
    public ViewMode initialPageViewMode;
    public ViewMode pageViewMode;

    /**
     * The current presentation mode.
     */
    public PresentationMode presentationMode;

    public ArrayList annotList;
    public int backgroundColor;
    public int defaultBackgroundColor;
    public Paint bitmapPaint;
    public boolean longPressEnabled;
    public boolean drawBorders;
    public Paint borderPaint;

    /**
     * A reference to the current doc.
     */
    public PDFDoc doc;

    public OverScroller scroller;
    public Matrix drawMatrix;
    public boolean gesturesReady;
    public boolean builtInSlidingActive;
    public boolean builtInSlidingEnabled;
    public LayoutState layoutState;
    public boolean isCoverPage;
    public ControlReadyNotifier conversionProgress;
    public long nativeHandle;

    public interface Marker {}

    public interface SearchListener {
        void onSearchStart();

        void onResult(SearchResult result);

        void onSearchEnd();
    }

    public interface DialogHost {}

    public interface ActionCompletedListener {
        void onActionCompleted(Action completedAction);
    }

    public interface ErrorReportListener {
        void onErrorReported();
    }

    /**
     * Page view modes.
     */
    public enum ViewMode {
        FIT_PAGE(0), FIT_WIDTH(1), FIT_HEIGHT(2), ZOOM(3), NOT_DEFINED(-1);

        /**
         * This is declared before the static block so the map exists when the block fills it.
         * fromValue returns null for any value not listed, and -1 maps to NOT_DEFINED.
         */
        public static SparseArray<ViewMode> valueMap = new SparseArray<>(5);

        static {
            for (ViewMode vm : values()) {
                valueMap.put(vm.value, vm);
            }
        }

        public final int value;

        ViewMode(int value) {
            this.value = value;
        }

        public static ViewMode fromValue(int val) {
            return valueMap.get(val);
        }

    }

    public enum GestureType {
        SCROLLING, PINCH, FLING, DOUBLE_TAP, PAGE_SLIDING, OTHER
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        // The pointer position is written under the lock, which is released before the tool
        // manager is called.
        cacheLock.lock();
        try {
            currentMouse.x = event.getX();
            currentMouse.y = event.getY();
        } finally {
            cacheLock.unlock();
        }

        // The tool manager gets the first chance at the event. The view handles it only if the
        // tool manager declines.
        if (toolManager != null) {
            if (toolManager.onGenericMotionEvent(event)) {
                return true;
            }
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events go only to the tool manager, never to the superclass. Without a tool
        // manager, the result is false.
        return toolManager != null ? toolManager.onKeyUp(keyCode, event) : false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The pending scroll and animate request are read and zeroed before any other work, so
        // each request is applied at most once. It is also discarded when the early return below
        // is taken.
        int scrollX = pendingScrollX;
        int scrollY = pendingScrollY;
        boolean animate = pendingAnimate;
        pendingScrollX = 0;
        pendingScrollY = 0;
        pendingAnimate = false;
        int width = right - left;
        int height = bottom - top;
        // Nothing needs relaying out when the size is unchanged, a document is set and no layout
        // or size change is pending. Only the layout message is re-posted, and only if scroll
        // listeners exist. Removing it first leaves at most one queued.
        if (viewWidth == width && viewHeight == height && doc != null && !layoutPending && !sizeChangePending) {
            if (hasScrollListeners) {
                layoutHandler.removeMessages(0);
                layoutHandler.sendEmptyMessage(0);
            }
            return;
        }
        viewHeight = height;
        viewWidth = width;
        PDFDoc currentDoc = doc;
        // The native side is sized only for a positive area with a document. Failures there are
        // ignored so layout can continue.
        if (currentDoc != null && width > 0 && height > 0) {
            sizeChangePending = false;
            try {
                OnSize(nativeHandle, width, height, width, false);
            } catch (Exception ex) {
            }
            // This is the first layout after a document was set. The presentation mode must be
            // applied before the view mode. The reference zooms are computed only after scrolling
            // to the origin. The tool manager hears onSetDoc last, once the current page is known.
            if (layoutPending) {
                // First layout after a document was set
                layoutPending = false;
                setPagePresentationMode(presentationMode);
                setPageViewMode(initialPageViewMode);
                scrollTo(0, 0);
                fitPageZoom = clampZoomToMin(fitWidthZoom = computeFitWidthZoom());
                facingZoom = clampZoomToMin(facingRefZoom = computeFacingZoom());
                currentPageIndex = lastPage = getCurrentPage();
                ViewEventListener listener = toolManager;
                if (listener != null) {
                    listener.onSetDoc();
                }
            }
            handleCanvasSizeChange();
            // The pending scroll is a relative native scroll applied after the canvas size is
            // updated. The scrollTo that follows copies the resulting native position into the
            // View.
            if (scrollX != 0 || scrollY != 0) {
                OnScroll(nativeHandle, scrollX, scrollY, false);
            }
            scrollTo(getHScrollPos2(), getScrollYOffset());
            refreshPages();
        } else if (currentDoc == null) {
            tilingRegionWidth = 0;
            tilingRegionHeight = 0;
            canvasWidth = 0;
            canvasHeight = 0;
        }
        // Zoom bounds scale the limits by a reference zoom. In single-page layout, minZoomLimit
        // 0.5 with fitWidthZoom 2.0 gives a minimum of 1.0. Continuous layout uses the facing
        // references instead.
        if (changed && doc != null && zoomLimitMode == 2) {
            // Keep the zoom within the limits derived from the reference zoom
            double zoom = getZoom();
            fitPageZoom = clampZoomToMin(fitWidthZoom = computeFitWidthZoom());
            double maxRefZoom = facingZoom = clampZoomToMin(facingRefZoom = computeFacingZoom());
            boolean continuous = continuousLayout;
            double minZoom;
            double maxZoom;
            if (continuous) {
                minZoom = minZoomLimit * facingRefZoom;
                maxZoom = maxZoomLimit * maxRefZoom;
            } else {
                minZoom = fitWidthZoom * minZoomLimit;
                maxZoom = maxZoomLimit * fitPageZoom;
            }
            // In continuous layout, a zoom below the minimum is corrected only when the preferred
            // mode is a fit mode. That mode is applied around the view center and then recorded as
            // ZOOM. In single-page layout, the current fit mode is reapplied, or the page
            // reference mode if the current mode is not a fit mode.
            if (zoom < minZoom) {
                if (continuous) {
                    ViewMode mode = preferredViewMode;
                    if (mode == ViewMode.FIT_PAGE || mode == ViewMode.FIT_WIDTH || mode == ViewMode.FIT_HEIGHT) {
                        setViewModeAt(mode, viewWidth / 2, viewHeight / 2, animate);
                        setPageViewMode(ViewMode.ZOOM);
                    }
                } else {
                    ViewMode mode = pageViewMode;
                    setViewModeAt(mode != ViewMode.FIT_PAGE && mode != ViewMode.FIT_WIDTH && mode != ViewMode.FIT_HEIGHT
                                    ? getPageRefViewMode() : mode,
                            viewWidth / 2, viewHeight / 2, animate);
                }
            }
            // A zoom above the maximum is pulled back to the maximum around the view center, using
            // the pending animate request.
            if (zoom > maxZoom) {
                zoomTo(viewWidth / 2, viewHeight / 2, maxZoom, animate, animate);
            }
            refreshPages();
        }
        // onControlReady fires only while controlReadyNotified is false, so repeated layouts
        // notify once. notifyReady runs on every such layout.
        if (viewHeight > 0 && viewWidth > 0 && doc != null) {
            layoutHandler.removeMessages(0);
            layoutHandler.sendEmptyMessage(0);
            ViewEventListener listener = toolManager;
            if (listener != null && !controlReadyNotified) {
                controlReadyNotified = true;
                listener.onControlReady();
            }
            conversionProgress.notifyReady();
        }
        // The tool manager receives onLayout on every pass except the unchanged-size early return
        // above.
        ViewEventListener listener = toolManager;
        if (listener != null) {
            listener.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full spec sizes are taken whatever the spec mode. GONE children are not measured.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        ViewEventListener listener = toolManager;
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        GestureType gestureType = GestureType.OTHER;
        // Returning true without a document, or while interaction is disabled, still consumes the
        // event stream. In that case no gesture handling takes place.
        super.onTouchEvent(event);
        if (doc == null) {
            return true;
        }
        if (!gesturesReady) {
            return true;
        }
        // Run pending deferred work before handling the new event
        if (deferredHandler.hasMessages(0)) {
            deferredHandler.removeMessages(0);
            Handler handler = deferredHandler;
            handler.dispatchMessage(handler.obtainMessage(0));
        }
        if (updateHandler.hasMessages(0)) {
            updateHandler.removeMessages(0);
            Handler handler = updateHandler;
            handler.dispatchMessage(handler.obtainMessage(0));
        }
        // Stylus events are forwarded directly while stylus scaling is off
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && !drawBorders) {
            if (event.getAction() == 211) {
                ViewEventListener listener = toolManager;
                if (listener != null) {
                    listener.onDown(event);
                }
            } else if (event.getAction() == 213) {
                ViewEventListener listener = toolManager;
                if (listener != null) {
                    listener.onMove(event, event, -1.0F, -1.0F);
                }
            } else if (event.getAction() == 212) {
                ViewEventListener listener = toolManager;
                if (listener != null) {
                    listener.onUp(event, gestureType);
                }
            }
        }
        boolean gestureHandled = gestureDetector.onTouchEvent(event);
        // A move the gesture detector did not consume is still sent to the tool manager. The same
        // event is passed twice, and -1 marks the distances as absent.
        if (!gestureHandled && event.getAction() == MotionEvent.ACTION_MOVE) {
            ViewEventListener listener = toolManager;
            if (listener != null) {
                listener.onMove(event, event, -1.0F, -1.0F);
            }
        }
        // The action is masked because a pointer-down carries the pointer index in its upper bits.
        if (event.getPointerCount() > 1 && (event.getAction() & 0xff) == MotionEvent.ACTION_POINTER_DOWN) {
            ViewEventListener listener = toolManager;
            if (listener != null) {
                listener.onPointerDown(event);
            }
        }
        // This is cleared before the scale detector runs, so the check below sees only what is set
        // while this event is being handled.
        cancelLongPress = false;
        int sdk = Build.VERSION.SDK_INT;
        ViewEventListener listener = toolManager;
        boolean notCreatingAnnotation = listener != null ? !listener.isCreatingAnnotation() : true;
        // Quick scale is turned off while the tool manager reports annotation creation.
        scaleDetector.setQuickScaleEnabled(quickScaleEnabled && notCreatingAnnotation);
        // Only move events update which side of the quick-scale anchor the touch is on.
        if (event.getAction() == MotionEvent.ACTION_MOVE && quickScaleAnchor != null) {
            if (event.getY() < quickScaleAnchor.y) {
                quickScaleAbove = true;
                if (DEBUG) {
                    Log.d(TAG, "scale: ABOVE");
                }
            } else {
                quickScaleAbove = false;
                if (DEBUG) {
                    Log.d(TAG, "scale: BELOW");
                }
            }
        }
        // The stylus scale setter exists from API 23.
        if (sdk >= 23) {
            scaleDetector.setStylusScaleEnabled(drawBorders);
        }
        boolean scaleHandled = scaleDetector.onTouchEvent(event);
        // The framework may recycle the passed event after this call, so the down event is copied
        // for the delayed long-press message. Message 1 is due at the down time plus 500 ms, on
        // the same uptime clock. A down at 10000 fires at 10500 unless a later event removes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animHandler.removeMessages(1);
            lastMotionEvent = MotionEvent.obtain(event);
            animHandler.sendEmptyMessageAtTime(1, event.getDownTime() + 500L);
        } else if (event.getAction() == MotionEvent.ACTION_UP || gestureHandled || cancelLongPress) {
            animHandler.removeMessages(1);
        }
        boolean handled = gestureHandled | scaleHandled;
        // Classification on lift follows a fixed order: scrolling wins first. Pinch is reported
        // only when both isPinching and pinchZoomed are set. Otherwise the gesture is a double
        // tap, then a fling, else OTHER, and the method returns early.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchState = 4;
            if (isScrolling) {
                handleTouchUp(event, GestureType.SCROLLING);
                isScrolling = false;
            } else {
                if (!isPinching || !pinchZoomed) {
                    // isDoubleTap is cleared here because it is consumed. isFling is left as it
                    // is.
                    if (isDoubleTap) {
                        isDoubleTap = false;
                        gestureType = GestureType.DOUBLE_TAP;
                    } else if (isFling) {
                        gestureType = GestureType.FLING;
                    }
                    handleTouchUp(event, gestureType);
                    return handled;
                }
                handleTouchUp(event, GestureType.PINCH);
            }
            isPinching = false;
        }
        return handled;
    }

    /**
     * Releases the write lock on the document.
     *
     * @return {@code false} if there is no native view or unlocking fails,
     * {@code true} otherwise
     */
    public final boolean unlockDoc() {
        long handle = nativeHandle;
        if (handle == 0L) {
            return false;
        }

        try {
            DocUnlock(handle);

            // Pages are refreshed only if this view recorded holding the write lock. The flag is
            // cleared before the refresh.
            if (docWriteLocked) {
                docWriteLocked = false;
                refreshPages();
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Checks whether the view size matches the tiling region.
     *
     * @return {@code false} in facing modes; otherwise {@code true} if the view
     * dimensions equal the tiling region dimensions or the layout state is ready
     */
    public final boolean isViewUnchanged() {
        if (isFacingMode(presentationMode)) {
            return false;
        }

        return (viewWidth == tilingRegionWidth && viewHeight == tilingRegionHeight) ||
                layoutState.ready;
    }

    /**
     * Orders this view to update the given form field.
     *
     * @param f A form field
     */
    public final void updateField(Field f) {
        UpdateField(nativeHandle, f.nativePtr);
    }

    /**
     * Zooms the document around the given focus point.
     *
     * @param centerX The horizontal focus position
     * @param centerY The vertical focus position
     * @param scale   The requested zoom
     * @return The result of the native zoom call
     */
    public final boolean zoomAt(float centerX, float centerY, double scale) {
        setScrollFocus(centerX, centerY);

        annotList.clear();

        // The requested scale is clamped before use. The focus is truncated to whole pixels for
        // the native call.
        double minScale = clampScale(scale);
        boolean zoomed = SetZoom(nativeHandle, (int) focusX,
                (int) focusY, minScale, false);
        // The canvas size must be updated before syncing the scroll, since zooming changes the
        // canvas extent.
        handleCanvasSizeChange();
        scrollTo(getHScrollPos2(), getScrollYOffset());

        return zoomed;
    }

    /**
     * Releases the read lock on the document.
     *
     * @return {@code false} if there is no native view or unlocking fails,
     * {@code true} otherwise
     */
    public final boolean unlockDocRead() {
        long handle = nativeHandle;
        if (handle == 0L) {
            return false;
        }

        try {
            // Unlike unlockDoc, this neither touches docWriteLocked nor refreshes.
            DocUnlockRead(handle);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Updates the given region of the view.
     *
     * @param rect The region to update
     */
    public final void updateRect(Rect rect) {
        Update(nativeHandle, rect.nativePtr);
    }

    public final boolean isGestureActive() {
        int state = gestureState;
        return state == 3 || state == 2;
    }

    /**
     * Requests a native update of the view.
     *
     * @param force The flag passed to the native update
     */
    public final void refreshDoc(boolean force) {
        Update(nativeHandle, force);
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
    }

    /**
     * Checks if a page is in the range of pages.
     *
     * @param page  The page number
     * @param check {@code true} to check if the page is less than the number
     *              of pages, {@code false} to check if the page is greater than 1
     * @return {@code false} in facing modes, otherwise the result of the check
     */
    public final boolean isPageInRange(int page, boolean check) {
        if (isFacingMode(presentationMode)) {
            return false;
        }

        // With 10 pages, page 10 fails the upper check and page 1 fails the lower check. Neither
        // bound is inclusive.
        if (check) {
            return (page < getPageCount());
        } else {
            return (page > 1);
        }
    }

    /**
     * Returns the rectangles of a page on the canvas.
     *
     * @param pno A page number
     * @return The page rectangles from the native view
     */
    public final double[] getPageRects(int pno) {
        return GetPageRectsOnCanvas(nativeHandle, pno);
    }

    @Override
    public final void scrollBy(int deltaX, int deltaY) {
        try {
            // The native scroll is relative and failures are ignored. The View position is then
            // rebuilt from native positions.
            OnScroll(nativeHandle, deltaX, deltaY, false);
        } catch (Exception ex) {
        }

        // In continuous layout, the current canvas offset is stored on the axis the layout scrolls
        // along. It is added to the View position only when canScrollPage holds.
        if (continuousLayout) {
            if (isVerticalMode(presentationMode)) {
                scrollOffsetY = getCanvasOffset(getCurCanvasId());
            } else {
                horizontalOffset = getCanvasOffset(getCurCanvasId());
            }
        }

        if (canScrollPage()) {
            super.scrollTo(getHScrollPos2() + horizontalOffset,
                    getScrollYOffset() + scrollOffsetY);
        } else {
            super.scrollTo(getHScrollPos2(), getScrollYOffset());
        }

        // A refresh waits until the scroller has finished and no scroll or motion is in progress.
        if (scroller.isFinished() && !isScrolling && !isInMotion()) {
            refreshPages();
        }
    }

    @Override
    public final void scrollTo(int x, int y) {
        try {
            // The absolute target becomes a delta from the current native positions. Unlike
            // scrollBy, only isInMotion gates the refresh below.
            OnScroll(nativeHandle, x - getHScrollPos2(), y - getScrollYOffset(), false);
        } catch (Exception ex) {
        }

        if (continuousLayout) {
            if (isVerticalMode(presentationMode)) {
                scrollOffsetY = getCanvasOffset(getCurCanvasId());
            } else {
                horizontalOffset = getCanvasOffset(getCurCanvasId());
            }
        }

        if (canScrollPage()) {
            super.scrollTo(getHScrollPos2() + horizontalOffset,
                    getScrollYOffset() + scrollOffsetY);
        } else {
            super.scrollTo(getHScrollPos2(), getScrollYOffset());
        }

        if (!isInMotion()) {
            refreshPages();
        }
    }

    /**
     * Sets the listener notified when an action is completed.
     *
     * @param l Implementation of {@link ActionCompletedListener}
     */
    public void setActionCompletedListener(ActionCompletedListener l) {
        this.actionListener = l;
    }

    /**
     * Enables or disables anti-aliasing.
     *
     * @param enable {@code true} to enable anti-aliasing, {@code false} to turn it off
     */
    public void setAntiAliasing(boolean enable) {
        SetAntiAliasing(nativeHandle, enable);
        refreshDoc(true);
    }

    /**
     * Has no effect.
     *
     * @param duration Ignored
     */
    public void setBuiltInPageSlidingAnimationDuration(int duration) {
    }

    /**
     * Enables or disables built-in page sliding.
     *
     * @param enabled {@code true} to enable page sliding, {@code false} otherwise
     */
    public void setBuiltInPageSlidingEnabled(boolean enabled) {
        builtInSlidingEnabled = enabled;
        builtInSlidingActive = enabled;
    }

    /**
     * Sets the current state of page sliding; ignored while page sliding is disabled.
     *
     * @param state {@code true} if page sliding is currently active,
     *              {@code false} otherwise
     */
    public void setBuiltInPageSlidingState(boolean state) {
        // While built-in sliding is disabled, the active state stays as set by
        // setBuiltInPageSlidingEnabled.
        if (builtInSlidingEnabled) {
            builtInSlidingActive = state;
        }
    }

    /**
     * Has no effect.
     *
     * @param speed Ignored
     */
    public void setBuiltInPageSlidingThreshSpeed(int speed) {
    }

    /**
     * Has no effect.
     *
     * @param speed Ignored
     */
    public void setBuiltInZoomAnimationDuration(int speed) {
    }

    /**
     * Enables or disables caching.
     *
     * @param enabled {@code true} to enable caching, {@code false} otherwise
     */
    public void setCaching(boolean enabled) {
        SetCaching(nativeHandle, enabled);
    }

    /**
     * Sets the color post-processing mode and adjusts the page background color.
     *
     * @param mode The color post-processing mode
     */
    public void setColorPostProcessMode(int mode) {
        // Nothing happens when the mode is unchanged. Only modes 3 and 0 change the page
        // background, and other modes keep the current color.
        if (mode != getColorPostProcessMode()) {
            SetColorPostProcessMode(nativeHandle, mode);

            if (mode == 3) {
                // Inverted default page color
                backgroundColor = Color.argb(Color.alpha(defaultBackgroundColor),
                        255 - Color.red(defaultBackgroundColor),
                        255 - Color.green(defaultBackgroundColor),
                        255 - Color.blue(defaultBackgroundColor));
                bitmapPaint.setColor(backgroundColor);
            } else if (mode == 0) {
                backgroundColor = defaultBackgroundColor;
                bitmapPaint.setColor(backgroundColor);
            }

            refreshDoc(false);
        }
    }

    /**
     * Enables or disables debug logging.
     *
     * @param debug {@code true} to enable debugging, {@code false} to disable it
     */
    public void setDebug(boolean debug) {
        DEBUG = debug;
        debugLogEnabled = debug;
        // All three debug flags always take the same value.
        debugEnabled = debug || debug;
    }

    /**
     * Sets the default background color for the pages.
     *
     * @param color Background color to be used for the page, represented as a
     *              32-bit color in ARGB format (8 bits per channel)
     */
    public void setDefaultPageColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int newBackgroundColor = Color.argb(Color.alpha(color), r, g, b);

        // The comparison is against the active background, which holds the inverted color while
        // mode 3 is applied.
        if (backgroundColor != newBackgroundColor) {
            // The channels are 0 to 255, so values above 127 wrap negative when narrowed to byte.
            // The bit pattern is kept, so 200 becomes -56.
            SetDefaultPageColor(nativeHandle, (byte) r, (byte) g, (byte) b);

            backgroundColor = newBackgroundColor;
            defaultBackgroundColor = newBackgroundColor;
            bitmapPaint.setColor(newBackgroundColor);

            refreshDoc(false);
        }
    }

    /**
     * Enables or disables the directional lock.
     *
     * @param locked {@code true} if the directional lock should be enabled,
     *               {@code false} otherwise
     */
    public void setDirectionalLockEnabled(boolean locked) {
        axisLockEnabled = locked;
    }

    /**
     * Sets whether annotations are drawn.
     *
     * @param draw {@code true} to draw annotations, {@code false} otherwise
     */
    public void setDrawAnnotations(boolean draw) {
        SetDrawAnnotations(nativeHandle, draw);
        refreshDoc(true);
    }

    /**
     * Sets the listener for rendering errors.
     *
     * @param listener Instance of {@link ErrorReportListener}
     */
    public void setErrorReportListener(ErrorReportListener listener) {
        this.errorReportListener = listener;
    }

    /**
     * Sets the gamma correction value.
     *
     * @param newGamma The gamma correction value
     */
    public void setGamma(double newGamma) {
        SetGamma(nativeHandle, newGamma);
        refreshDoc(true);
    }

    /**
     * Changes the horizontal scroll position of the current view.
     *
     * @param pos New horizontal scroll position in pixels
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setHScrollPos(int pos) {
        setScrollX(pos);
    }

    /**
     * Sets whether form fields in the document should be highlighted.
     *
     * @param highlight {@code true} to highlight fields, {@code false} otherwise
     */
    public void setHighlightFields(boolean highlight) {
        SetHighlightFields(nativeHandle, highlight);
        refreshDoc(true);
    }

    /**
     * Sets the horizontal alignment of the page.
     *
     * @param hAlign Horizontal align option
     */
    public void setHorizontalAlign(int hAlign) {
        SetHorizontalAlign(nativeHandle, hAlign);
    }

    /**
     * Enables image smoothing.
     *
     * @param enable Image smoothing enabled if {@code true}, disabled otherwise
     */
    public void setImageSmoothing(boolean enable) {
        SetImageSmoothing(nativeHandle, enable);
        refreshDoc(false);
    }

    /**
     * Enables or disables touch interaction with this {@code PDFViewCtrl}.
     *
     * @param enable {@code true} to enable document interactions for this
     *               viewer, {@code false} to disable them
     */
    public void setInteractionEnabled(boolean enable) {
        gesturesReady = enable;
    }

    /**
     * Enables or disables long press detection.
     *
     * @param enable {@code true} to enable long press, {@code false} otherwise
     */
    public void setLongPressEnabled(boolean enable) {
        longPressEnabled = enable;
    }

    /**
     * Sets the minimum reference zoom used for calculating the maximum zoom.
     *
     * @param newMinZoom The minimum reference zoom
     */
    public void setMinimumRefZoomForMaximumZoomLimit(double newMinZoom) {
        // Only the derived zooms are reclamped from the stored references. No layout or zoom
        // change follows.
        lastZoom = newMinZoom;
        fitPageZoom = clampZoomToMin(fitWidthZoom);
        facingZoom = clampZoomToMin(facingRefZoom);
    }

    /**
     * Sets whether page borders are visible.
     *
     * @param show {@code true} if page borders should be shown, {@code false}
     *             otherwise
     */
    public void setPageBorderVisibility(boolean show) {
        SetPageBorderVisibility(nativeHandle, show);
    }

    /**
     * Sets the page box used for display.
     *
     * @param box The page box
     */
    public void setPageBox(int box) {
        SetPageBox(nativeHandle, box);
    }

    /**
     * Sets whether a transparency grid is drawn on pages.
     *
     * @param show {@code true} to draw the grid, {@code false} otherwise
     */
    public void setPageTransparencyGrid(boolean show) {
        SetPageTransparencyGrid(nativeHandle, show);
    }

    /**
     * Sets the page view mode; any exception is ignored.
     *
     * @param newMode The new view mode
     */
    public void setPageViewMode(ViewMode newMode) {
        // Any exception from setting the mode is ignored, leaving the previous mode in effect.
        try {
            setViewMode(newMode, false);
        } catch (Exception ex) {
        }
    }

    /**
     * Enables or disables path hinting.
     *
     * @param set {@code true} to enable path hinting, {@code false} otherwise
     */
    public void setPathHinting(boolean set) {
        SetPathHinting(nativeHandle, set);
        refreshDoc(true);
    }

    /**
     * Sets the preferred {@link ViewMode}.
     *
     * @param viewMode The preferred view mode
     */
    public void setPreferredViewMode(ViewMode viewMode) {
        preferredViewMode = viewMode;
    }

    /**
     * Enables or disables progressive rendering.
     *
     * @param legacyRendering {@code true} to enable progressive rendering,
     *                        {@code false} otherwise
     */
    public void setProgressiveRendering(boolean legacyRendering) {
        antialiasPages = legacyRendering;
    }

    /**
     * Enables or disables quick scale (double-tap and drag).
     *
     * @param enable {@code true} to enable the gesture, {@code false} to disable it
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setQuickScaleEnabled(boolean enable) {
        quickScaleEnabled = enable;
    }

    /**
     * Sets the size limit of the rendered content cache.
     *
     * @param mb The cache size in megabytes
     */
    public void setRenderedContentCacheSize(long mb) {
        // Megabytes are shifted to bytes, so 64 becomes 67,108,864. The shift is done on a long.
        SetMemInfo(nativeHandle, 0., mb << 10 << 10);
    }

    /**
     * Sets a listener for rendering events.
     *
     * @param l An instance of {@link DialogHost}
     */
    public void setRenderingListener(DialogHost l) {
        this.dialogHost = l;
    }

    /**
     * Sets whether the document uses a right-to-left language.
     *
     * @param rtl {@code true} for right-to-left, {@code false} otherwise
     */
    public void setRightToLeftLanguage(boolean rtl) {
        // This does nothing when the value is unchanged. Otherwise the layout is invalidated
        // before the forced refresh.
        if (rtl != isCoverPage) {
            isCoverPage = rtl;
            SetRightToLeftLanguage(nativeHandle, rtl);
            invalidateLayout();
            refreshDoc(true);
        }
    }

    /**
     * Enables or disables scaling with a stylus.
     *
     * @param enable {@code true} to enable stylus scaling, {@code false} to disable it
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setStylusScaleEnabled(boolean enable) {
        drawBorders = enable;
    }

    /**
     * Sets the text search listener.
     *
     * @param l {@code SearchListener} to be set for this object
     */
    @Deprecated
    public void setTextSearchListener(SearchListener l) {
        textSearchListener = l;
    }

    /**
     * Sets the tool manager that receives the view's events.
     *
     * @param toolManager The tool manager
     */
    public void setToolManager(ViewEventListener toolManager) {
        this.toolManager = toolManager;
    }

    /**
     * Sets the universal document progress indicator listener.
     *
     * @param listener The listener
     */
    public void setUniversalDocumentProgressIndicatorListener(Marker listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Enables URL extraction.
     *
     * @param enable URL extraction enabled if {@code true}, disabled otherwise
     */
    public void setUrlExtraction(boolean enable) {
        SetUrlExtraction(nativeHandle, enable);
    }

    /**
     * Changes the vertical scroll position of the current view.
     *
     * @param value The new vertical scroll position in pixels
     */
    @TargetApi(14)
    public void setVScrollPos(int value) {
        setScrollY(value);
    }

    /**
     * Sets the vertical alignment of the page.
     *
     * @param vAlign Vertical align option
     */
    public void setVerticalAlign(int vAlign) {
        SetVerticalAlign(nativeHandle, vAlign);
    }

    /**
     * Enables or disables document zooming.
     *
     * @param enable {@code true} to enable zooming, {@code false} to disable it
     */
    public void setZoomEnabled(boolean enable) {
        zoomEnabled = enable;
    }

    /**
     * Enables or disables zooming in while adding an annotation.
     *
     * @param enable {@code true} to enable, {@code false} otherwise
     */
    public void setZoomingInAddingAnnotationEnabled(boolean enable) {
        antiAliasing = enable;
    }

    /**
     * Draws a snapshot of this view into the given bitmap. Child views other
     * than {@link VideoView}s and the background are hidden while drawing.
     *
     * @param bitmap The target bitmap
     * @return {@code true} if the view has been drawn into the bitmap,
     * {@code false} otherwise
     */
    public final boolean drawBitmap(Bitmap bitmap) {
        // Visibility is saved for every child, but only non-VideoView children are hidden and
        // later restored. The restore loop expects the child count not to change while drawing.
        int[] oldChildStates = null;
        int childCount = this.getChildCount();
        if (childCount > 0) {
            oldChildStates = new int[childCount];
            for (int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                oldChildStates[i] = child.getVisibility();
                if (!(child instanceof VideoView)) {
                    child.setVisibility(View.INVISIBLE);
                }
            }
        }

        Drawable bg = getBackground();
        try {
            if (bg != null) {
                setBackground(null);
            }

            Canvas c = new Canvas();
            c.setBitmap(bitmap);
            // isLoaded is true only for the duration of the draw. The finally block clears it even
            // if draw throws.
            isLoaded = true;
            this.draw(c);
            isLoaded = false;
            return true;
        } catch (OutOfMemoryError oome) {
            if (debugLogEnabled) {
                logMessage(4, "Taking snapshot ran out of memory", callerLineNumber(true));
            } else {
                Log.e("PDFNet", "Taking snapshot ran out of memory");
            }

            // Running out of memory yields false and schedules a redraw. Any other exception also
            // yields false, without logging.
            memoryHandler.scheduleRedraw();
        } catch (Exception e) {
        } finally {
            isLoaded = false;
            if (bg != null) {
                setBackground(bg);
            }

            if (childCount > 0) {
                for (int i = 0; i < childCount; ++i) {
                    View child = this.getChildAt(i);
                    if (!(child instanceof VideoView)) {
                        child.setVisibility(oldChildStates[i]);
                    }
                }
            }
        }

        return false;
    }
}
