package com.soldebex.pdf;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.OverScroller;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import render.CanvasRenderer;

/**
 * A ViewGroup that shows a PDFDoc. Touch input becomes scrolling, page sliding and zooming, and
 * the tool manager usually gets first claim on each gesture.
 */
public class PDFViewCtrl
extends ViewGroup {

    public static final String TAG = PDFViewCtrl.class.getName();
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static int debugLevel = 2;
    public Bitmap cachedBitmap;
    public int anchorPage;
    public float anchorPageX;
    // 4: undecided, 3: horizontal pan, 2: vertical pan, 1: zoom
    public int twoFingerPanState;
    public int firstVisiblePage;
    public float anchorPageY;
    public float accumY;
    public int lastVisiblePage;
    public boolean anchorPending;
    public float accumX;
    public PointF doubleTapPoint;
    public float scaleAccum;
    public float pinchScale;
    public boolean zoomingOut;
    public boolean hitMinZoom;
    public boolean hitMaxZoom;
    public boolean contentChanged;
    public ArrayList<ViewListener> viewListeners;
    public ArrayList<ScrollListener> scrollListeners;
    public ViewCallback actionListener;
    public ViewEventListener toolManager;
    public float layoutScale;
    public float minZoomScale;
    public boolean inDoubleTapGesture;
    public int pendingPageNumber;
    public boolean isScaling;
    public int lastPageNumber;
    public boolean quickScaleUsed;
    public float scaleStartZoom;
    public float focusX;
    public float focusY;
    public float lastFocusX;
    public com.soldebex.filters.DocumentFilter docFilter;
    public float lastFocusY;
    public ExternalAnnotManager annotManager;
    public boolean zoomedByGesture;
    public final ReentrantLock renderLock;
    public final ReentrantLock bitmapLock;
    public PointF currentMouse;
    public final ReentrantLock cacheLock;
    public int pageSpacingHorizontal;
    public int pageSpacingVertical;
    public int cacheRadius;
    public int preCacheRadius;
    public int tileMode;
    public SparseArray<android.graphics.Rect> pageScreenRects;
    public HashSet visiblePages;
    public int viewportWidth;
    public int viewportHeight;
    public int viewportLeft;
    public int viewportTop;
    public int canvasWidth;
    public int slidingCanvasWidth;
    public int pageOffsetX;
    public int slideOriginX;
    public int canvasHeight;
    public int slidingCanvasHeight;
    public int pageOffsetY;
    public int slideOriginY;
    public RectF visibleRect;
    public RectF prevVisibleRect;
    public SparseArray<RectF> pageRects;
    public SparseArray<RectF> cachedPageRects;
    public double baseZoom;
    public final ReentrantLock docSetLock;
    public boolean zoomEnabled;
    public boolean drawingCached;
    public int lastPageX;
    public int lastPageY;
    public boolean flinging;
    public boolean axisLockEnabled;
    public int lockedAxis;
    public boolean continuousLayout;
    public SparseIntArray canvasIds;
    public SparseIntArray canvasHeights;
    public boolean hasPendingLayout;
    public boolean annotHidden;
    public boolean antiAliasing;
    public int conversionSeq;
    public android.graphics.Rect viewRect;
    public android.graphics.Rect pageDrawRect;
    public android.graphics.Rect tileRawRect;
    public android.graphics.Rect scratchClipRect;
    public android.graphics.Rect gridRect;
    public android.graphics.Rect canvasRect;
    public android.graphics.Rect backgroundRect;
    public RectF thumbMargins;
    public RectF destRect;
    public RectF cachedRectF;
    public float prevX0;
    public float prevX1;
    public float prevY0;
    public float prevY1;
    public ConversionListener conversionListener;
    public boolean conversionStarted;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public final RenderHandler renderHandler;
    public final RedrawHandler redrawHandler;
    public final CustomEventHandler customEventHandler;
    public final DeferredHandler deferredHandler;
    public final SlideEventHandler slideEventHandler;
    public final DialogDismissHandler dialogDismissHandler;
    public final LongPressHandler longPressHandler;
    public final ZoomEndHandler zoomEndHandler;
    public final SingleTapHandler singleTapHandler;
    public final CommitHandler commitHandler;
    public final ClickHandler clickHandler;
    public final DocEventHandler docEventHandler;
    public final LayoutHandler layoutHandler;
    public final AnimationHandler animationHandler;
    public final ThumbnailHandler thumbnailHandler;
    public final PendingUpdateHandler pendingUpdateHandler;
    public boolean clickPending;
    public boolean dragEnabled;
    public boolean twoFingerPanLocked;
    public boolean isLoaded;
    public boolean isSmoothScroll;
    public boolean doubleTapZoom;
    public SparseArray<double[]> pageDimensions;
    public boolean antialiasPages;
    public int longAnimDuration;
    public int purgeDelay;
    public boolean isScrolling;
    public boolean flungByUser;
    public boolean scaleStarted;
    public boolean scaleEnded;
    public boolean isPaused;
    public boolean scaleSuppressed;
    public boolean flingInterrupted;
    public boolean isAnimating;
    public int currentPage;
    public TextSearchListener textSearchListener;
    public int pendingFindCount;
    public boolean cancelRequested;
    public boolean invalidRequested;
    public CopyOnWriteArrayList<DocumentListener> documentListeners;
    public int pageStepForward;
    public int pageStepBackward;
    public PageScrollState pageScrollState;
    public CopyOnWriteArrayList<PageChangeListener> pageChangeListeners;
    public RenderingListener renderingListener;
    public DialogHost dialogHost;
    public boolean isDoubleTapZoomed;
    public ErrorReportListener errorReportListener;
    public double minZoom;
    public double maxZoom;
    public int zoomLimitMode;
    public double fitWidthZoom;
    public double fitPageZoom;
    public double coverZoom;
    public double facingZoom;
    public ViewMode pageViewMode;
    public ViewMode pageRefViewMode;
    public PagePresentationMode presentationMode;
    public com.soldebex.pdf.TileManager.Tile[] tileArray;
    public ArrayList annotList;
    public int pageBackgroundColor;
    public int defaultPageBackgroundColor;
    public Paint pagePaint;
    public Paint multiplyPaint;
    public boolean drawBackgroundFlag;
    public boolean drawBordersFlag;
    public int viewBackgroundColor;
    public Paint backgroundPaint;
    public Paint debugOrangePaint;
    public Paint debugStrokePaint;
    public Paint debugCyanPaint;
    public Paint debugPeachPaint;
    public Paint debugRedPaint;
    public Paint debugBluePaint;
    public Paint debugTextPaint;
    public Paint debugGreenPaint;
    public Paint debugSpringGreenPaint;
    public Paint debugLimePaint;
    public Paint debugMintPaint;
    public PDFDoc doc;
    public com.soldebex.pdf.TileManager tileManager;
    public CanvasRenderer canvasRenderer;
    public OverScroller scroller;
    public OverScroller horizontalScroller;
    public OverScroller verticalScroller;
    public Matrix drawMatrix;
    public Matrix inverseMatrix;
    public android.graphics.Rect clipBounds;
    public android.graphics.Rect clipRect;
    public RectF bounds;
    public RectF dstRect;
    public boolean gesturesEnabled;
    public boolean ignoreNextTap;
    public boolean builtInSlidingActive;
    public boolean builtInSlidingEnabled;
    public PageSlider pageSlider;
    public com.soldebex.pdf.PageAnimator animator;
    public int downloadedPages;
    public int lastPageCount;
    public long nativeHandle;

    public PDFViewCtrl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.renderLock = new ReentrantLock();
        this.bitmapLock = new ReentrantLock();
        this.currentMouse = new PointF(0.0f, 0.0f);
        this.cacheLock = new ReentrantLock();
        this.pageSpacingHorizontal = 0;
        this.pageSpacingVertical = 0;
        this.cacheRadius = 3;
        this.preCacheRadius = 3;
        this.tileMode = 0;
        this.pageScreenRects = new SparseArray<>();
        this.visiblePages = new HashSet<>();
        this.viewportWidth = 0;
        this.viewportHeight = 0;
        this.viewportLeft = 0;
        this.viewportTop = 0;
        this.canvasWidth = 0;
        this.slidingCanvasWidth = 0;
        this.pageOffsetX = 0;
        this.slideOriginX = 0;
        this.canvasHeight = 0;
        this.slidingCanvasHeight = 0;
        this.pageOffsetY = 0;
        this.slideOriginY = 0;
        this.visibleRect = new RectF();
        this.prevVisibleRect = new RectF();
        this.pageRects = new SparseArray<>();
        this.cachedPageRects = new SparseArray<>();
        this.baseZoom = 1.0;
        this.docSetLock = new ReentrantLock();
        this.zoomEnabled = true;
        this.drawingCached = false;
        this.lastPageX = 0;
        this.lastPageY = 0;
        this.flinging = false;
        this.axisLockEnabled = false;
        // 4 means no axis chosen yet. onScroll picks one on the first move while axis lock is
        // enabled.
        this.lockedAxis = 4;
        this.continuousLayout = false;
        this.canvasIds = new SparseIntArray();
        this.canvasHeights = new SparseIntArray();
        this.hasPendingLayout = false;
        this.annotHidden = false;
        this.antiAliasing = true;
        this.conversionSeq = 0;
        this.viewRect = new android.graphics.Rect();
        this.pageDrawRect = new android.graphics.Rect();
        this.tileRawRect = new android.graphics.Rect();
        this.scratchClipRect = new android.graphics.Rect();
        this.gridRect = new android.graphics.Rect();
        this.canvasRect = new android.graphics.Rect();
        this.backgroundRect = new android.graphics.Rect();
        this.thumbMargins = new RectF();
        this.destRect = new RectF();
        this.cachedRectF = new RectF();
        // These start at about half of Float.MAX_VALUE with opposite signs. On the first
        // two-finger move in onScroll, one finger's delta is then hugely negative and the other's
        // hugely positive. The opposite-direction check treats that as no pan and zeroes both
        // accumulators.
        this.prevX0 = 1.7014117E38f;
        this.prevX1 = -1.7014117E38f;
        this.prevY0 = 1.7014117E38f;
        this.prevY1 = -1.7014117E38f;
        this.conversionListener = new ConversionEventListener(){

            @Override
            public final void onConversionEvent(ConversionEvent conversionEvent, int code) {
                // Finished and cancelled conversions both destroy the filter and unregister this
                // listener. Other events leave both in place.
                switch (conversionEvent) {
                    case FINISHED: {
                        com.soldebex.filters.DocumentFilter documentFilter = PDFViewCtrl.this.docFilter;
                        if (documentFilter != null) {
                            documentFilter.destroy();
                            PDFViewCtrl.this.docFilter = null;
                        }
                        PDFViewCtrl pDFViewCtrl = PDFViewCtrl.this;
                        pDFViewCtrl.removeConversionListener(pDFViewCtrl.conversionListener);
                        return;
                    }
                    case CANCELLED: {
                        com.soldebex.filters.DocumentFilter documentFilter = PDFViewCtrl.this.docFilter;
                        if (documentFilter != null) {
                            documentFilter.destroy();
                            PDFViewCtrl.this.docFilter = null;
                        }
                        PDFViewCtrl pDFViewCtrl = PDFViewCtrl.this;
                        pDFViewCtrl.removeConversionListener(pDFViewCtrl.conversionListener);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        this.conversionStarted = false;
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener(){

            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                int buttonState = motionEvent.getButtonState();
                boolean handled = false;
                // Button state 2 is MotionEvent.BUTTON_SECONDARY. Secondary-button events are not
                // treated as gestures.
                if (buttonState == 2) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.pageSlider.isSliding) {
                    return true;
                }
                // With quick scale on, only the tap point is kept here. The zoom itself happens on
                // ACTION_UP in onDoubleTapEvent, so a double-tap-and-drag can become a scale
                // instead.
                if (ctrl.scaleDetector.isQuickScaleEnabled()) {
                    ctrl.doubleTapPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                } else {
                    ctrl.onDoubleTapZoom(motionEvent);
                    ViewEventListener tools = ctrl.toolManager;
                    if (tools != null) {
                        tools.onDoubleTapEnd(motionEvent);
                    }
                    handled = true;
                }
                return handled;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == 2) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                boolean sliding = ctrl.pageSlider.isSliding;
                boolean handled = true;
                if (sliding) {
                    return true;
                }
                ViewEventListener tools = ctrl.toolManager;
                boolean consumed;
                if (tools != null) {
                    consumed = tools.onDoubleTapEvent(motionEvent);
                } else {
                    consumed = false;
                }
                if (!consumed) {
                    int actionMasked = motionEvent.getActionMasked();
                    // 0 is ACTION_DOWN and 1 is ACTION_UP. The double-tap zoom fires on UP only if
                    // no scale gesture took over in between.
                    if (actionMasked != 0) {
                        if (actionMasked == 1) {
                            ctrl.inDoubleTapGesture = false;
                            boolean quickScaleEnabled = ctrl.scaleDetector.isQuickScaleEnabled();
                            if (!ctrl.isScaling && quickScaleEnabled) {
                                ctrl.onDoubleTapZoom(motionEvent);
                                ViewEventListener endListener = ctrl.toolManager;
                                if (endListener != null) {
                                    endListener.onDoubleTapEnd(motionEvent);
                                }
                                return handled;
                            }
                        }
                    } else {
                        ctrl.inDoubleTapGesture = true;
                    }
                }
                handled = consumed;
                return handled;
            }

            @Override
            public final boolean onDown(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == 2) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                // Every new touch resets pan classification to undecided and clears the
                // accumulators.
                ctrl.twoFingerPanState = 4;
                ctrl.scaleAccum = 1.0f;
                ctrl.accumX = 0.0f;
                ctrl.accumY = 0.0f;
                ctrl.flingInterrupted = false;
                // A touch that stops a running fling sets flingInterrupted, which keeps the
                // following confirmed tap from reaching the tool manager.
                if (!ctrl.scroller.isFinished()) {
                    ctrl.flingInterrupted = true;
                    ctrl.scroller.forceFinished(true);
                }
                // Brings the view scroll in line with getScrollXOffset/getScrollYOffset. On the
                // layout's main axis, the current canvas offset is subtracted first when the
                // scroll is past it.
                if (!ctrl.pageSlider.isSliding && ctrl.dragEnabled && ctrl.doc != null) {
                    int scrollX = ctrl.getScrollX();
                    int scrollY = ctrl.getScrollY();
                    if (PDFViewCtrl.isVerticalMode(ctrl.presentationMode)) {
                        if (ctrl.continuousLayout) {
                            ctrl.pageOffsetY = ctrl.getCanvasOffset(ctrl.getCurCanvasId());
                        }
                        if (scrollY >= ctrl.pageOffsetY && ctrl.canScrollPage()) {
                            scrollY -= ctrl.pageOffsetY;
                        }
                    } else {
                        if (ctrl.continuousLayout) {
                            ctrl.pageOffsetX = ctrl.getCanvasOffset(ctrl.getCurCanvasId());
                        }
                        if (scrollX >= ctrl.pageOffsetX && ctrl.canScrollPage()) {
                            scrollX -= ctrl.pageOffsetX;
                        }
                    }
                    int dx = scrollX - ctrl.getScrollXOffset();
                    int dy = scrollY - ctrl.getScrollYOffset();
                    if (dx != 0 || dy != 0) {
                        ctrl.scrollBy(dx, dy);
                    }
                }
                ctrl.anchorPending = false;
                ctrl.updatePageAtPoint(motionEvent.getX(), motionEvent.getY());
                ViewEventListener tools = ctrl.toolManager;
                if (tools != null) {
                    tools.onDown(motionEvent);
                }
                // Slider tracking starts for every non-facing layout with a document, after any
                // running scroller animation is stopped.
                if (ctrl.doc != null && !ctrl.isFacingMode(ctrl.presentationMode)) {
                    OverScroller overScroller = ctrl.getActiveScroller();
                    if (!overScroller.isFinished()) {
                        overScroller.abortAnimation();
                    }
                    PageSlider slider = ctrl.pageSlider;
                    slider.downX = motionEvent.getX();
                    slider.downY = motionEvent.getY();
                    slider.lastX = motionEvent.getX();
                    slider.lastY = motionEvent.getY();
                    slider.startTracking();
                }
                return true;
            }

            @Override
            public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
                if (motionEvent2.getButtonState() == 2) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                // A fling ends the scrolling state and is marked as user-initiated before
                // handleFling runs.
                ctrl.isScrolling = false;
                ctrl.flungByUser = true;
                return ctrl.handleFling(motionEvent2, velocityX, velocityY);
            }

            @Override
            public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                if (motionEvent2.getButtonState() == 2) {
                    return false;
                }
                InputDevice inputDevice;
                if (motionEvent != null) {
                    inputDevice = InputDevice.getDevice(motionEvent.getDeviceId());
                } else {
                    inputDevice = null;
                }
                // 0x2002 is the mouse input source
                if (inputDevice == null || (inputDevice.getSources() & 0x2002) == 0) {
                    PDFViewCtrl.this.isScrolling = true;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.animator.getState() != 1 && !ctrl.pageSlider.zoomRequested) {
                    ViewEventListener tools = ctrl.toolManager;
                    // Two-finger pan detection runs only while the tool manager is creating an
                    // annotation with exactly two pointers down.
                    if (tools != null && tools.isCreatingAnnotation() && motionEvent2.getPointerCount() == 2 && !ctrl.twoFingerPanLocked) {
                        if (ctrl.twoFingerPanState == 4) {
                            // This is 16 dp converted to pixels from the system density. At 480
                            // dpi it is 480 / 160 * 16 = 48 px.
                            float threshold = Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f * 16.0f;
                            ctrl.accumX += distanceX;
                            ctrl.accumY += distanceY;
                            float moveX0 = motionEvent2.getX(0) - ctrl.prevX0;
                            float moveX1 = motionEvent2.getX(1) - ctrl.prevX1;
                            float moveY0 = motionEvent2.getY(0) - ctrl.prevY0;
                            float moveY1 = motionEvent2.getY(1) - ctrl.prevY1;
                            ctrl.prevX0 = motionEvent2.getX(0);
                            ctrl.prevX1 = motionEvent2.getX(1);
                            ctrl.prevY0 = motionEvent2.getY(0);
                            ctrl.prevY1 = motionEvent2.getY(1);
                            // fingers moving in opposite directions do not count as a pan
                            if (moveX0 <= 0.0f && moveX1 >= 0.0f || moveX0 >= 0.0f && moveX1 <= 0.0f) {
                                ctrl.accumX = 0.0f;
                            }
                            if (moveY0 <= 0.0f && moveY1 >= 0.0f || moveY0 >= 0.0f && moveY1 <= 0.0f) {
                                ctrl.accumY = 0.0f;
                            }
                            // Horizontal wins only when it passes the threshold and also exceeds
                            // the vertical total. Once classified, the accumulated total replaces
                            // this event's distance, so movement held back during classification
                            // is applied in one step.
                            if (Math.abs(ctrl.accumX) > threshold && Math.abs(ctrl.accumX) > Math.abs(ctrl.accumY)) {
                                ctrl.twoFingerPanState = 3;
                                distanceX = ctrl.accumX;
                            } else if (Math.abs(ctrl.accumY) > threshold) {
                                ctrl.twoFingerPanState = 2;
                                distanceY = ctrl.accumY;
                            }
                        }
                        // Only the classified axis scrolls. Later events skip the classification
                        // block, which runs only while the state is 4.
                        if (!ctrl.pageSlider.isSliding && ctrl.isTwoFingerPanning()) {
                            int state = ctrl.twoFingerPanState;
                            if (state != 3) {
                                distanceX = 0.0f;
                            }
                            if (state != 2) {
                                distanceY = 0.0f;
                            }
                            ctrl.scrollBy((int) distanceX, (int) distanceY);
                        }
                    }
                    ViewEventListener moveListener = ctrl.toolManager;
                    // The tool manager gets first claim on a move. The view scrolls or slides only
                    // when it declines and a document is loaded.
                    if ((moveListener == null || !moveListener.onMove(motionEvent, motionEvent2, distanceX, distanceY)) && ctrl.doc != null) {
                        if (ctrl.builtInSlidingActive && !ctrl.isFacingMode(ctrl.presentationMode)) {
                            PageSlider slider = ctrl.pageSlider;
                            if (!slider.isSliding) {
                                // The offset reported to scroll listeners is 0 when paging is
                                // relative and the layout is not continuous. Otherwise it is the
                                // raw horizontal scroll.
                                slider.scrollOffsetX = !slider.absoluteScroll && !ctrl.continuousLayout ? 0 : ctrl.getScrollX();
                                ctrl.pageSlider.scrollOffsetY = ctrl.getScrollY();
                                ArrayList<ScrollListener> listeners = ctrl.scrollListeners;
                                if (listeners != null) {
                                    for (ScrollListener scrollListener : listeners) {
                                        PageSlider current = ctrl.pageSlider;
                                        scrollListener.onScrollOffsetChanged(current.scrollOffsetX, current.scrollOffsetY);
                                    }
                                }
                            }
                            PageSlider active = ctrl.pageSlider;
                            sliding: {
                                // Slide tracking needs an enabled slider with at least one page.
                                if (active.enabled && active.pageCount != 0) {
                                    float x = motionEvent2.getX();
                                    float y = motionEvent2.getY();
                                    int scrollX = active.viewCtrl.getScrollX();
                                    int scrollY = active.viewCtrl.getScrollY();
                                    // The delta is measured since the previous event and is
                                    // positive when the finger moves left or up. The total is
                                    // measured since touch down.
                                    float deltaX = active.lastX - x;
                                    float deltaY = active.lastY - y;
                                    float totalX = x - active.downX;
                                    float totalY = y - active.downY;
                                    active.lastX = x;
                                    active.lastY = y;
                                    PDFViewCtrl owner = active.viewCtrl;
                                    // In continuous layout the slide origin is re-read from the
                                    // current canvas on every event, so the relative scroll below
                                    // is measured from that canvas's start.
                                    if (owner.continuousLayout) {
                                        owner.refreshPageOffsets();
                                        if (PDFViewCtrl.isVerticalMode(owner.presentationMode)) {
                                            owner.pageOffsetY = owner.getCanvasOffset(owner.getCurCanvasId());
                                            owner.slideOriginY = owner.pageOffsetY;
                                        } else {
                                            owner.pageOffsetX = owner.getCanvasOffset(owner.getCurCanvasId());
                                            owner.slideOriginX = owner.pageOffsetX;
                                        }
                                    }
                                    boolean absoluteX = active.absoluteScroll;
                                    int relativeScrollX;
                                    // Relative scroll is measured from the slide origin, except in
                                    // absolute non-continuous mode, where the raw scroll is used.
                                    if (absoluteX && !owner.continuousLayout) {
                                        relativeScrollX = scrollX;
                                    } else {
                                        relativeScrollX = scrollX - owner.slideOriginX;
                                    }
                                    int startScrollX;
                                    // The start position is the current scroll in relative
                                    // non-continuous mode. Otherwise it is the origin plus the
                                    // distance already slid.
                                    if (!absoluteX && !owner.continuousLayout) {
                                        startScrollX = owner.getScrollX();
                                    } else {
                                        startScrollX = owner.slideOriginX + Math.abs(active.slideDistance);
                                    }
                                    boolean absoluteY = active.absoluteScroll;
                                    int relativeScrollY;
                                    if (absoluteY && !owner.continuousLayout) {
                                        relativeScrollY = scrollY;
                                    } else {
                                        relativeScrollY = scrollY - owner.slideOriginY;
                                    }
                                    int startScrollY;
                                    if (!absoluteY && !owner.continuousLayout) {
                                        startScrollY = owner.getScrollY();
                                    } else {
                                        startScrollY = owner.slideOriginY + Math.abs(active.slideDistance);
                                    }
                                    if (!active.isSliding) {
                                        if (!PDFViewCtrl.isVerticalMode(owner.presentationMode) && Math.abs(totalX) > Math.abs(totalY)) {
                                            // A slide starts only after at least 3 px of movement
                                            // along the dominant axis, and only when the view is
                                            // already at the matching edge. That means within 1 px
                                            // of the start for a rightward drag, or within 1 px of
                                            // the far end for a leftward drag.
                                            if (totalX >= 3.0f) {
                                                if (relativeScrollX <= 1.0f) {
                                                    // A non-continuous view that is away from its start
                                                    // position is snapped there before sliding. The
                                                    // snapping flag limits this to one snap.
                                                    if (scrollX != startScrollX && !owner.continuousLayout && !active.snapping) {
                                                        active.snapping = true;
                                                        PDFViewCtrl.scrollToInternal(owner, startScrollX, 0);
                                                    }
                                                    active.isSliding = true;
                                                }
                                            } else if (totalX <= -3.0f) {
                                                if (relativeScrollX + owner.viewportWidth >= owner.getViewCanvasWidth() - 1.0f) {
                                                    if (scrollX != startScrollX && !owner.continuousLayout && !active.snapping) {
                                                        active.snapping = true;
                                                        PDFViewCtrl.scrollToInternal(owner, startScrollX, 0);
                                                    }
                                                    active.isSliding = true;
                                                }
                                            }
                                        } else if (!PDFViewCtrl.isVerticalMode(owner.presentationMode) || !(Math.abs(totalY) > Math.abs(totalX))) {
                                            if (active.isSliding) {
                                                break sliding;
                                            }
                                        } else {
                                            if (totalY >= 3.0f) {
                                                if (relativeScrollY <= 1.0f) {
                                                    if (scrollY != startScrollY && !owner.continuousLayout && !active.snapping) {
                                                        active.snapping = true;
                                                        PDFViewCtrl.scrollToInternal(owner, 0, startScrollY);
                                                    }
                                                    active.isSliding = true;
                                                }
                                            } else if (totalY <= -3.0f) {
                                                if (relativeScrollY + owner.viewportHeight >= owner.getViewCanvasHeight() - 1.0f) {
                                                    if (scrollY != startScrollY && !owner.continuousLayout && !active.snapping) {
                                                        active.snapping = true;
                                                        PDFViewCtrl.scrollToInternal(owner, 0, startScrollY);
                                                    }
                                                    active.isSliding = true;
                                                }
                                            }
                                        }
                                    }
                                    boolean moved;
                                    if (active.isSliding) {
                                        // The target page, and its neighbours where they exist,
                                        // are prepared so they are ready as the slide reveals
                                        // them.
                                        active.preparePage(active.targetPage);
                                        if (active.hasPreviousPage(active.currentPage, active.targetPage)) {
                                            active.preparePage(active.previousPage(active.targetPage));
                                        }
                                        if (active.hasNextPage(active.currentPage, active.targetPage)) {
                                            active.preparePage(active.nextPage(active.targetPage));
                                        }
                                        if (PDFViewCtrl.isVerticalMode(owner.presentationMode)) {
                                            int step;
                                            int currentScrollY;
                                            // A finger moving down (deltaY < 0) scrolls toward the
                                            // start. The step is clamped so the scroll never
                                            // passes the page start. For example, startScrollY 20
                                            // with deltaY -50 gives a step of -20.
                                            if (deltaY < 0.0f) {
                                                active.slidingDown = false;
                                                if (startScrollY <= 0) {
                                                    int page = active.currentPage;
                                                    // The start edge effect is pulled only on page 1 or
                                                    // 2. Its strength is the fraction of the viewport
                                                    // moved, so 60 px in a 1200 px viewport gives 0.05.
                                                    if (page == 1 || page == 2) {
                                                        ViewEventListener edgeListener = owner.toolManager;
                                                        if (edgeListener != null) {
                                                            edgeListener.onPullEdgeEffects(-1, Math.abs(deltaY) / owner.viewportHeight);
                                                        }
                                                    }
                                                    step = 0;
                                                } else {
                                                    step = Math.max(-startScrollY, (int) deltaY);
                                                    active.slideDistance += step;
                                                }
                                                currentScrollY = owner.getScrollY();
                                                // With zero duration the scroller takes the new
                                                // position at once instead of animating toward it.
                                                owner.verticalScroller.startScroll(0, currentScrollY, 0, step, 0);
                                                moved = true;
                                            } else if (!(deltaY > 0.0f)) {
                                                moved = false;
                                            } else {
                                                active.slidingDown = true;
                                                int remaining;
                                                int subtract;
                                                if (owner.continuousLayout) {
                                                    // This computes the room left before the end.
                                                    // Continuous layout uses the whole canvas minus the
                                                    // viewport, page gap and current scroll. Otherwise
                                                    // it is the page canvas (the sliding canvas in
                                                    // absolute mode) minus the start position and the
                                                    // viewport.
                                                    remaining = owner.canvasHeight - owner.viewportHeight - (int) owner.pageSlider.pageGap;
                                                    subtract = owner.getScrollY();
                                                } else {
                                                    remaining = (active.absoluteScroll ? owner.slidingCanvasHeight : owner.canvasHeight) - startScrollY;
                                                    subtract = owner.viewportHeight;
                                                }
                                                int available = remaining - subtract;
                                                if (available <= 0) {
                                                    // At the end, the edge effect and edge state apply
                                                    // only on the last page.
                                                    if (active.currentPage == active.pageCount) {
                                                        ViewEventListener edgeListener = owner.toolManager;
                                                        if (edgeListener != null) {
                                                            edgeListener.onPullEdgeEffects(1, Math.abs(deltaY) / owner.viewportHeight);
                                                            owner.edgeState.setAtEdge(true);
                                                        }
                                                    }
                                                    step = 0;
                                                } else {
                                                    step = Math.min(available, (int) deltaY);
                                                    active.slideDistance += step;
                                                }
                                                currentScrollY = owner.getScrollY();
                                                owner.verticalScroller.startScroll(0, currentScrollY, 0, step, 0);
                                                moved = true;
                                            }
                                            // Set once the scroll has moved more than a full
                                            // viewport away from the canvas where the slide began.
                                            // It is never cleared in this method.
                                            if (!active.movedBeyondPage && Math.abs(owner.getCanvasOffset(active.startCanvasId) - owner.getScrollY()) > owner.viewportHeight) {
                                                active.movedBeyondPage = true;
                                            }
                                        } else {
                                            int step;
                                            int currentScrollX;
                                            if (deltaX < 0.0f) {
                                                active.slidingRight = false;
                                                if (startScrollX > 0) {
                                                    step = Math.max(-startScrollX, (int) deltaX);
                                                    active.slideDistance += step;
                                                } else {
                                                    boolean atEdge;
                                                    // In right-to-left layout the start and end of the
                                                    // document swap sides. The left edge then belongs to
                                                    // the last page and the right edge to pages 1 or 2.
                                                    // In both directions the edge state is marked only
                                                    // on the document's end side.
                                                    if (!owner.rightToLeft) {
                                                        int page = active.currentPage;
                                                        atEdge = page == 1 || page == 2;
                                                    } else {
                                                        atEdge = active.currentPage == active.pageCount;
                                                    }
                                                    if (atEdge) {
                                                        ViewEventListener edgeListener = owner.toolManager;
                                                        if (edgeListener != null) {
                                                            edgeListener.onPullEdgeEffects(-1, Math.abs(deltaX) / owner.viewportWidth);
                                                            if (owner.rightToLeft) {
                                                                owner.edgeState.setAtEdge(true);
                                                            }
                                                        }
                                                    }
                                                    step = 0;
                                                }
                                                currentScrollX = owner.getScrollX();
                                                owner.horizontalScroller.startScroll(currentScrollX, 0, step, 0, 0);
                                                moved = true;
                                            } else if (!(deltaX > 0.0f)) {
                                                moved = false;
                                            } else {
                                                active.slidingRight = true;
                                                int available;
                                                if (owner.continuousLayout) {
                                                    available = owner.canvasWidth - owner.viewportWidth - (int) owner.pageSlider.pageGap - owner.getScrollX();
                                                } else {
                                                    available = (active.absoluteScroll ? owner.slidingCanvasWidth : owner.canvasWidth) - startScrollX - owner.viewportWidth;
                                                }
                                                if (available > 0) {
                                                    step = Math.min(available, (int) deltaX);
                                                    active.slideDistance += step;
                                                } else {
                                                    boolean atEdge;
                                                    if (!owner.rightToLeft) {
                                                        atEdge = active.currentPage == active.pageCount;
                                                    } else {
                                                        int page = active.currentPage;
                                                        atEdge = page == 1 || page == 2;
                                                    }
                                                    if (atEdge) {
                                                        ViewEventListener edgeListener = owner.toolManager;
                                                        if (edgeListener != null) {
                                                            edgeListener.onPullEdgeEffects(1, Math.abs(deltaX) / owner.viewportWidth);
                                                            if (!owner.rightToLeft) {
                                                                owner.edgeState.setAtEdge(true);
                                                            }
                                                        }
                                                    }
                                                    step = 0;
                                                }
                                                currentScrollX = owner.getScrollX();
                                                owner.horizontalScroller.startScroll(currentScrollX, 0, step, 0, 0);
                                                moved = true;
                                            }
                                            if (!active.movedBeyondPage && Math.abs(owner.getCanvasOffset(active.startCanvasId) - owner.getScrollX()) > owner.viewportWidth) {
                                                active.movedBeyondPage = true;
                                            }
                                        }
                                        // BEGIN is posted once per slide. Removing queued messages
                                        // first keeps at most one pending.
                                        if (!active.slideNotified) {
                                            owner.pageScrollState = PageScrollState.BEGIN;
                                            owner.slideEventHandler.removeMessages(0);
                                            owner.slideEventHandler.sendEmptyMessage(0);
                                            active.slideNotified = true;
                                        }
                                        // The destination page is clamped to 1..pageCount.
                                        if (active.destinationPage <= 0) {
                                            active.destinationPage = 1;
                                        }
                                        int destination = active.destinationPage;
                                        int pageCount = active.pageCount;
                                        if (destination > pageCount) {
                                            active.destinationPage = pageCount;
                                        }
                                    } else {
                                        moved = false;
                                    }
                                    if (moved) {
                                        owner.invalidate();
                                    }
                                }
                            }
                            // While page sliding, the anchored scroll below is skipped.
                            if (ctrl.isPageSliding()) {
                                return true;
                            }
                        }
                        // After a pinch, the anchor is re-taken at the current finger position
                        // before the view scrolls relative to it.
                        if (ctrl.anchorPending) {
                            ctrl.updatePageAtPoint(motionEvent2.getX(), motionEvent2.getY());
                            ctrl.anchorPending = false;
                        }
                        // During a slide with a two-finger annotation gesture, the method returns
                        // before isSliding is cleared, so the slide continues.
                        if (ctrl.pageSlider.isSliding) {
                            ViewEventListener annotListener = ctrl.toolManager;
                            if (annotListener != null && annotListener.isCreatingAnnotation() && motionEvent2.getPointerCount() == 2) {
                                return true;
                            }
                        }
                        ctrl.pageSlider.isSliding = false;
                        float x = motionEvent2.getX();
                        float y = motionEvent2.getY();
                        // keep the anchored page point under the finger
                        double[] screenPt = ctrl.convPagePtToScreenPt(ctrl.anchorPageX, ctrl.anchorPageY, ctrl.anchorPage);
                        float scrollDx = (float) screenPt[0] - x;
                        float scrollDy = (float) screenPt[1] - y;
                        // The axis is chosen only while lockedAxis is 4. Vertical needs
                        // |distanceY| above 1.4 times |distanceX|, horizontal the reverse, and
                        // anything closer stays free (3). For example, dx 10 and dy 15 lock
                        // vertical, since 15 > 14.
                        if (ctrl.axisLockEnabled) {
                            if (ctrl.lockedAxis == 4) {
                                if (Math.abs(distanceY) > Math.abs(distanceX) * 1.4f) {
                                    ctrl.lockedAxis = 1;
                                } else if (Math.abs(distanceX) > Math.abs(distanceY) * 1.4f) {
                                    ctrl.lockedAxis = 2;
                                } else {
                                    ctrl.lockedAxis = 3;
                                }
                            }
                            // Axis 1 keeps only vertical movement and axis 2 only horizontal; any
                            // other value moves freely.
                            switch (ctrl.lockedAxis) {
                                case 1: {
                                    scrollDx = 0.0f;
                                    break;
                                }
                                case 2: {
                                    scrollDy = 0.0f;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                        ctrl.scrollBy((int) scrollDx, (int) scrollDy);
                    }
                }
                return true;
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == 2) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.pageSlider.isSliding) {
                    return true;
                }
                // ignoreNextTap swallows exactly one confirmed tap and is then cleared.
                if (!ctrl.ignoreNextTap) {
                    if (!ctrl.flingInterrupted) {
                        ViewEventListener tools = ctrl.toolManager;
                        if (tools != null) {
                            tools.onSingleTapConfirmed(motionEvent);
                            // The follow-up message is posted 200 ms after the tool manager sees
                            // the tap.
                            ctrl.singleTapHandler.sendEmptyMessageDelayed(0, 200L);
                        }
                    }
                    return false;
                }
                ctrl.ignoreNextTap = false;
                return false;
            }

            @Override
            public final boolean onSingleTapUp(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == 2) {
                    // Secondary-button taps are reported as consumed here, unlike the other
                    // callbacks, which return false for them.
                    return true;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.pageSlider.isSliding) {
                    return true;
                }
                ViewEventListener tools = ctrl.toolManager;
                if (tools != null) {
                    tools.onSingleTapUp(motionEvent);
                }
                return false;
            }

            @Override
            public final void onLongPress(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == 2) {
                    return;
                }
                PDFViewCtrl.this.onLongPressEvent(motionEvent);
            }

            @Override
            public final void onShowPress(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == 2) {
                    return;
                }
                ViewEventListener tools = PDFViewCtrl.this.toolManager;
                if (tools != null) {
                    tools.onShowPress(motionEvent);
                }
            }
        }, null, true);
        this.scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener(){

            @Override
            public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                ctrl.scaleEnded = false;
                if (ctrl.zoomEnabled && ctrl.animator.getState() != 1) {
                    boolean blockedBySlide;
                    // While a page slide is in progress, zooming is allowed only if the slide has
                    // moved less than zoomSlideThreshold and the page turn is not locked. In that
                    // case the page under the focus becomes the current page, and zoomRequested
                    // stops later events from running this check again.
                    if (!ctrl.pageSlider.zoomRequested && ctrl.builtInSlidingActive && !ctrl.isFacingMode(ctrl.presentationMode)) {
                        PageSlider slider = ctrl.pageSlider;
                        if (slider.isSliding && ctrl.doc != null) {
                            float distance = Math.abs(slider.slideDistance);
                            PageSlider current = ctrl.pageSlider;
                            if (!(distance < current.zoomSlideThreshold) || current.pageTurnLocked) {
                                blockedBySlide = true;
                            } else {
                                ctrl.setCurrentPageOffset(ctrl.getPageNumberFromPt(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()));
                                ctrl.pageSlider.zoomRequested = true;
                                blockedBySlide = false;
                            }
                        } else {
                            blockedBySlide = false;
                        }
                    } else {
                        blockedBySlide = false;
                    }
                    if (!blockedBySlide) {
                        if (!ctrl.scaleSuppressed && ctrl.doc != null) {
                            ctrl.anchorPending = true;
                            ctrl.focusX = scaleGestureDetector.getFocusX();
                            float focusY = scaleGestureDetector.getFocusY();
                            ctrl.focusY = focusY;
                            float lastFocusX = ctrl.lastFocusX;
                            float noScroll = 0.0f;
                            // A negative last focus means there is no previous focus yet. Seeding
                            // it with the current focus makes the first pan delta 0.
                            if (lastFocusX < 0.0f) {
                                ctrl.lastFocusX = ctrl.focusX;
                            }
                            if (ctrl.lastFocusY < 0.0f) {
                                ctrl.lastFocusY = focusY;
                            }
                            float focusX = ctrl.focusX;
                            // The delta is previous focus minus current focus, so the content
                            // follows the fingers. Moving the focus 30 px right gives dx = -30,
                            // which scrolls the view by -30 and carries the content right.
                            float dx = -focusX + ctrl.lastFocusX;
                            float dy = -focusY + ctrl.lastFocusY;
                            ctrl.lastFocusX = focusX;
                            ctrl.lastFocusY = focusY;
                            float scaleFactor = scaleGestureDetector.getScaleFactor();
                            // A negative pinchScale means it is unset. The first scale event seeds
                            // it with its own factor.
                            if (ctrl.pinchScale < 0.0f) {
                                ctrl.pinchScale = scaleFactor;
                            }
                            ViewEventListener tools = ctrl.toolManager;
                            if (tools != null && tools.isCreatingAnnotation() && ctrl.twoFingerPanState == 4) {
                                float accumulatedScale = ctrl.scaleAccum * scaleFactor;
                                ctrl.scaleAccum = accumulatedScale;
                                // Pan classification is only tried while the pinch stays near
                                // neutral. The accumulated scale must stay within 0.5..2 and each
                                // step within 0.8..1.25. The reciprocal bounds make zooming in and
                                // out symmetric. Leaving that band marks the gesture as a zoom
                                // (state 1).
                                if (!(accumulatedScale > 2.0f) && !(accumulatedScale < 0.5f) && !(scaleFactor > 1.25f) && !(scaleFactor < 0.8f)) {
                                    // The span must stay within about 10% of the previous span in
                                    // either direction (0.909 is 1/1.1), so span jitter while both
                                    // fingers move together still counts as a pan.
                                    if (scaleGestureDetector.getCurrentSpan() < scaleGestureDetector.getPreviousSpan() * 1.1
                                            && scaleGestureDetector.getCurrentSpan() > scaleGestureDetector.getPreviousSpan() * 0.9090909f) {
                                        // This is 32 dp in pixels. At 480 dpi it is 480 / 160 * 32
                                        // = 96 px, twice the threshold onScroll uses.
                                        float threshold = Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f * 32.0f;
                                        float accumulatedX = ctrl.accumX += dx;
                                        ctrl.accumY += dy;
                                        if (Math.abs(accumulatedX) > threshold && Math.abs(ctrl.accumX) > Math.abs(ctrl.accumY)) {
                                            ctrl.twoFingerPanState = 3;
                                        } else if (Math.abs(ctrl.accumY) > threshold) {
                                            ctrl.twoFingerPanState = 2;
                                        }
                                    }
                                } else {
                                    ctrl.twoFingerPanState = 1;
                                }
                            }
                            // A two-finger pan consumes the event here. It scrolls only along the
                            // classified axis and skips both zooming and the tool manager's
                            // onScale.
                            if (ctrl.isTwoFingerPanning()) {
                                int state = ctrl.twoFingerPanState;
                                ctrl.scrollBy((int) (state != 3 ? 0.0f : dx), (int) (state == 2 ? dy : noScroll));
                                return true;
                            }
                            ctrl.scrollBy((int) dx, (int) dy);
                            float effectiveScale;
                            if (ctrl.inDoubleTapGesture) {
                                // Double-tap-and-drag at a limit: once the minimum was hit while
                                // zooming out, or the maximum while zooming in, the previous
                                // pinchScale is reused instead of the new factor. Continuing in
                                // that direction then does not push the scale any further.
                                if (ctrl.zoomingOut && ctrl.hitMinZoom) {
                                    effectiveScale = ctrl.pinchScale;
                                    if (PDFViewCtrl.DEBUG) {
                                        Log.d(PDFViewCtrl.TAG, "scale: HIT MIN AND ABOVE");
                                    }
                                } else {
                                    effectiveScale = scaleFactor;
                                }
                                if (!ctrl.zoomingOut && ctrl.hitMaxZoom) {
                                    effectiveScale = ctrl.pinchScale;
                                    if (PDFViewCtrl.DEBUG) {
                                        Log.d(PDFViewCtrl.TAG, "scale: HIT MAX AND BELOW");
                                    }
                                }
                                ctrl.pinchScale = effectiveScale;
                            } else {
                                effectiveScale = scaleFactor;
                            }
                            double targetZoom;
                            if (ctrl.inDoubleTapGesture) {
                                ctrl.quickScaleUsed = true;
                                // During a double-tap-and-drag the zoom follows the held effective
                                // scale. quickScaleUsed tells onScaleEnd to finish with
                                // pinchScale.
                                targetZoom = ctrl.scaleStartZoom * effectiveScale;
                            } else {
                                targetZoom = ctrl.scaleStartZoom * scaleFactor;
                            }
                            double zoom = (float) ctrl.clampScale(targetZoom);
                            // Zoom changes smaller than 0.01 are ignored, so tiny pinch steps
                            // cause no zoom update, message or redraw.
                            if (Math.abs(zoom - ctrl.getZoom()) >= 0.01) {
                                if (ctrl.inDoubleTapGesture) {
                                    ctrl.setZoomAndRefresh(zoom);
                                } else {
                                    // Adding 0.5 rounds the focus to the nearest pixel instead of
                                    // truncating it.
                                    ctrl.setZoomAtPage((int) (ctrl.focusX + 0.5), (int) (ctrl.focusY + 0.5), zoom);
                                }
                                // The end-of-zoom message is rescheduled on every change, so it
                                // fires only 1000 ms after the last zoom step.
                                ctrl.zoomEndHandler.removeMessages(0);
                                ctrl.zoomEndHandler.sendEmptyMessageDelayed(0, 1000L);
                                ctrl.invalidate();
                            }
                        }
                        ViewEventListener scaleListener = ctrl.toolManager;
                        if (scaleListener == null || !scaleListener.onScale(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY())) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                ctrl.scaleStarted = true;
                ctrl.zoomedByGesture = true;
                ctrl.scaleSuppressed = false;
                ctrl.isScaling = true;
                return ctrl.beginScale(scaleGestureDetector);
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                boolean blockedBySlide = true;
                ctrl.scaleEnded = true;
                ctrl.isScaling = false;
                ctrl.twoFingerPanLocked = false;
                // A gesture classified as a two-finger pan ends without finishing a zoom or
                // notifying the tool manager.
                if (!ctrl.isTwoFingerPanning()) {
                    ctrl.onScaleFinished();
                    if (ctrl.zoomEnabled) {
                        // This is the same slide gate as in onScale, so a gesture blocked there
                        // stays blocked at its end.
                        if (!ctrl.pageSlider.zoomRequested && ctrl.builtInSlidingActive && !ctrl.isFacingMode(ctrl.presentationMode)) {
                            PageSlider slider = ctrl.pageSlider;
                            if (slider.isSliding && ctrl.doc != null) {
                                float distance = Math.abs(slider.slideDistance);
                                PageSlider current = ctrl.pageSlider;
                                if (distance < current.zoomSlideThreshold && !current.pageTurnLocked) {
                                    ctrl.setCurrentPageOffset(ctrl.getPageNumberFromPt(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()));
                                    ctrl.pageSlider.zoomRequested = true;
                                    blockedBySlide = false;
                                }
                            } else {
                                blockedBySlide = false;
                            }
                        } else {
                            blockedBySlide = false;
                        }
                        if (!blockedBySlide) {
                            if (!ctrl.scaleSuppressed && ctrl.doc != null) {
                                ctrl.focusX = scaleGestureDetector.getFocusX();
                                ctrl.focusY = scaleGestureDetector.getFocusY();
                                float scaleFactor = scaleGestureDetector.getScaleFactor();
                                // After a quick scale, the final zoom uses the stored pinchScale,
                                // because that value already holds the limit handling from
                                // onScale.
                                float zoom = (float) ctrl.clampScale(ctrl.quickScaleUsed ? (double) (ctrl.scaleStartZoom * ctrl.pinchScale) : ctrl.scaleStartZoom * scaleFactor);
                                ctrl.zoomEndHandler.removeMessages(0);
                                if (ctrl.quickScaleUsed) {
                                    ctrl.setZoomAndRefresh(zoom);
                                } else {
                                    ctrl.setZoomAtPage((int) ctrl.focusX, (int) ctrl.focusY, zoom);
                                }
                            }
                            // These are reset only when the gesture was not blocked by a slide.
                            ctrl.pageSlider.zoomRequested = false;
                            ctrl.doubleTapPoint = null;
                            if (ctrl.toolManager != null && !ctrl.isTwoFingerPanning()) {
                                ctrl.toolManager.onScaleEnd(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                                ctrl.invalidate();
                            }
                            ctrl.invalidate();
                            ctrl.edgeState.update();
                        }
                    }
                }
            }
        });
        this.renderHandler = new RenderHandler(this);
        this.redrawHandler = new RedrawHandler(this);
        this.customEventHandler = new CustomEventHandler(this);
        this.deferredHandler = new DeferredHandler(this);
        this.slideEventHandler = new SlideEventHandler(this);
        this.dialogDismissHandler = new DialogDismissHandler(this);
        this.longPressHandler = new LongPressHandler(this);
        this.zoomEndHandler = new ZoomEndHandler(this);
        this.singleTapHandler = new SingleTapHandler(this);
        this.commitHandler = new CommitHandler(this);
        this.clickHandler = new ClickHandler(this);
        this.docEventHandler = new DocEventHandler(this);
        this.layoutHandler = new LayoutHandler(this);
        this.animationHandler = new AnimationHandler(this);
        this.thumbnailHandler = new ThumbnailHandler(this);
        this.pendingUpdateHandler = new PendingUpdateHandler(this);
        this.clickPending = false;
        this.dragEnabled = true;
        this.twoFingerPanLocked = false;
        this.isLoaded = false;
        this.isSmoothScroll = false;
        this.doubleTapZoom = false;
        this.pageDimensions = new SparseArray<>();
        this.antialiasPages = true;
        this.longAnimDuration = 2000;
        this.purgeDelay = 750;
        this.isScrolling = false;
        this.flungByUser = false;
        this.scaleStarted = false;
        this.scaleEnded = false;
        this.isPaused = false;
        this.scaleSuppressed = false;
        this.flingInterrupted = false;
        this.isAnimating = false;
        this.currentPage = 0;
        this.textSearchListener = null;
        this.pendingFindCount = 0;
        this.cancelRequested = false;
        this.invalidRequested = false;
        this.documentListeners = null;
        this.pageStepForward = 1;
        this.pageStepBackward = 1;
        this.pageScrollState = PageScrollState.END;
        this.pageChangeListeners = null;
        this.renderingListener = null;
        this.dialogHost = null;
        this.isDoubleTapZoomed = false;
        this.errorReportListener = null;
        this.minZoom = 0.0;
        this.maxZoom = 500000.0;
        this.zoomLimitMode = 3;
        this.fitWidthZoom = 1.0;
        this.fitPageZoom = 1.0;
        this.coverZoom = 1.0;
        this.facingZoom = 1.0;
        this.pageViewMode = ViewMode.FIT_PAGE;
        this.pageRefViewMode = ViewMode.NOT_DEFINED;
        this.presentationMode = PagePresentationMode.SINGLE;
        this.tileArray = new com.soldebex.pdf.TileManager.Tile[2];
        this.annotList = new ArrayList<>(10);
        this.pageBackgroundColor = Color.argb(255, 255, 255, 255);
        this.defaultPageBackgroundColor = Color.argb(255, 255, 255, 255);
        this.pagePaint = new Paint();
        this.pagePaint.setColor(this.pageBackgroundColor);
        this.pagePaint.setStyle(Paint.Style.FILL);
        this.pagePaint.setAntiAlias(true);
        this.pagePaint.setFilterBitmap(false);
        // A copy of pagePaint that blends with MULTIPLY.
        this.multiplyPaint = new Paint(this.pagePaint);
        this.multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        this.drawBackgroundFlag = true;
        this.drawBordersFlag = true;
        this.viewBackgroundColor = -1709592;
        this.setBackgroundColor(-1709592);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.viewBackgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setFilterBitmap(false);
        if (DEBUG) {
            this.debugOrangePaint = new Paint();
            this.debugOrangePaint.setColor(Color.argb(50, 240, 177, 114));
            this.debugOrangePaint.setStyle(Paint.Style.FILL);
            this.debugOrangePaint.setAntiAlias(true);
            this.debugOrangePaint.setFilterBitmap(false);
            this.debugStrokePaint = new Paint();
            this.debugStrokePaint.setColor(Color.argb(50, 255, 0, 0));
            this.debugStrokePaint.setStyle(Paint.Style.STROKE);
            this.debugStrokePaint.setAntiAlias(true);
            this.debugStrokePaint.setFilterBitmap(false);
            this.debugCyanPaint = new Paint(this.debugOrangePaint);
            this.debugCyanPaint.setColor(Color.argb(50, 10, 186, 181));
            this.debugPeachPaint = new Paint(this.debugCyanPaint);
            this.debugPeachPaint.setColor(Color.argb(50, 255, 198, 123));
            this.debugRedPaint = new Paint();
            this.debugRedPaint.setColor(Color.argb(50, 255, 0, 0));
            this.debugRedPaint.setStyle(Paint.Style.FILL);
            this.debugRedPaint.setAntiAlias(true);
            this.debugRedPaint.setFilterBitmap(false);
            this.debugBluePaint = new Paint();
            this.debugBluePaint.setColor(Color.argb(50, 0, 0, 255));
            this.debugBluePaint.setStyle(Paint.Style.FILL);
            this.debugBluePaint.setAntiAlias(true);
            this.debugBluePaint.setFilterBitmap(false);
            this.debugTextPaint = new Paint();
            this.debugTextPaint.setColor(-16777216);
            this.debugTextPaint.setStrokeJoin(Paint.Join.ROUND);
            this.debugTextPaint.setStrokeCap(Paint.Cap.ROUND);
            this.debugTextPaint.setStyle(Paint.Style.STROKE);
            this.debugTextPaint.setTextAlign(Paint.Align.LEFT);
            this.debugTextPaint.setTextSize(30.0f);
            this.debugGreenPaint = new Paint();
            this.debugGreenPaint.setColor(Color.argb(100, 0, 255, 0));
            this.debugGreenPaint.setStyle(Paint.Style.FILL);
            this.debugGreenPaint.setAntiAlias(true);
            this.debugGreenPaint.setFilterBitmap(false);
            this.debugSpringGreenPaint = new Paint();
            this.debugSpringGreenPaint.setColor(Color.argb(100, 0, 255, 100));
            this.debugSpringGreenPaint.setStyle(Paint.Style.FILL);
            this.debugSpringGreenPaint.setAntiAlias(true);
            this.debugSpringGreenPaint.setFilterBitmap(false);
            this.debugLimePaint = new Paint();
            this.debugLimePaint.setColor(Color.argb(100, 100, 255, 0));
            this.debugLimePaint.setStyle(Paint.Style.FILL);
            this.debugLimePaint.setAntiAlias(true);
            this.debugLimePaint.setFilterBitmap(false);
            this.debugMintPaint = new Paint();
            this.debugMintPaint.setColor(Color.argb(100, 100, 255, 100));
            this.debugMintPaint.setStyle(Paint.Style.FILL);
            this.debugMintPaint.setAntiAlias(true);
            this.debugMintPaint.setFilterBitmap(false);
        }
        this.doc = null;
        this.tileManager = new com.soldebex.pdf.TileManager();
        this.canvasRenderer = new CanvasRenderer(13);
        this.scroller = new OverScroller(context);
        this.horizontalScroller = new OverScroller(context);
        this.verticalScroller = new OverScroller(context);
        this.drawMatrix = new Matrix();
        this.inverseMatrix = new Matrix();
        this.clipBounds = new android.graphics.Rect();
        this.clipRect = new android.graphics.Rect();
        this.bounds = new RectF();
        this.dstRect = new RectF();
        // With long press turned off in the detector, the detector never calls onLongPress above.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.gesturesEnabled = true;
        this.ignoreNextTap = false;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setVerticalScrollBarEnabled(true);
        this.setHorizontalScrollBarEnabled(true);
        // 0x03000000 is View.SCROLLBARS_OUTSIDE_INSET.
        this.setScrollBarStyle(50331648);
        // A ViewGroup skips onDraw unless this is cleared.
        this.setWillNotDraw(false);
        this.builtInSlidingActive = true;
        this.builtInSlidingEnabled = true;
        int longAnimTime = context.getResources().getInteger(android.R.integer.config_longAnimTime);
        this.pageSlider = new PageSlider(longAnimTime);
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.animator = new com.soldebex.pdf.PageAnimator(shortAnimTime);
        this.downloadedPages = 0;
        this.lastPageCount = 0;
        this.rightToLeft = false;
        this.edgeState = new EdgeStateController(this);
        try {
            long[] handles = PDFViewCtrlCreate(new RenderCallback());
            // Native creation returns two handles: index 0 for the view and index 1 for rendering.
            long viewHandle = this.nativeHandle = handles[0];
            this.nativeRenderHandle = handles[1];
            this.javaScriptCallbackHandle = SetJavaScriptEventCallback(viewHandle, new com.soldebex.pdf.JavaScriptCallback(), null);
            this.setImageSmoothing(false);
            this.setCaching(false);
            this.setOverprint(OverprintMode.PDFX);
            this.setPageViewMode(this.pageViewMode);
            this.setPageRefViewMode(this.pageViewMode);
            PagePresentationMode requestedMode = this.presentationMode;
            // The field is first set to the mode the native view reports, so the field and the
            // native view agree before the requested mode goes through the setter.
            this.presentationMode = this.getPagePresentationMode();
            this.setPagePresentationMode(requestedMode);
            // The cache budget is in MiB: a quarter of the maximum heap, with the integer division
            // done first. For example, a 512 MiB heap gives 512 * 0.25 = 128.
            this.setRenderedContentCacheSize((long) (Runtime.getRuntime().maxMemory() / 1048576L * 0.25));
        }
        catch (Exception exception) {
            // Any exception during native setup ends the constructor here, so the debug level
            // check and the rect pool pre-fill below are skipped.
            return;
        }
        boolean enabled = debugEnabled;
        if (enabled && enabled && this.callerLineNumber(true) == this.callerLineNumber(true)) {
            debugLevel = 3;
        }
        // pre-fill the shared rect pool, up to 64 rects and at most 4096 in total
        com.soldebex.pdf.RectPool rectPool = com.soldebex.pdf.RectPool.Holder.INSTANCE;
        // For example, a pool holding 4060 gets 36 more. A pool at or above 4096 gets none,
        // because the loop does not run for a count of 0 or less.
        int count = 4096 - rectPool.size;
        if (64 <= count) {
            count = 64;
        }
        for (int i = 0; i < count; i++) {
            rectPool.release(new android.graphics.Rect());
        }
    }
}
