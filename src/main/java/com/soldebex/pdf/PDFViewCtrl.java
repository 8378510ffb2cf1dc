package com.soldebex.pdf;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.common.PDFNetException;
import com.soldebex.filters.DocumentFilter;
import rendering.CanvasRenderer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Document view; the nested handlers post work back to it on its handler thread through weak
 * references.
 */
public class PDFViewCtrl extends ViewGroup {

    /**
     * Hands the stored long-press event to the view and marks it as handled.
     */
    public static final class LongPressHandler extends Handler {
        /**
         * Weak reference so a queued message does not keep the view alive after it is gone; every
         * handler checks get() and drops the message when it returns null.
         */
        public final WeakReference<PDFViewCtrl> viewRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                ctrl.handleLongPress(ctrl.longPressEvent);
                // The flag is set only after handleLongPress returns, so code reading it inside
                // that call still sees the earlier value.
                ctrl.longPressHandled = true;
            }
        }

        public LongPressHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    /**
     * Dismisses the host's dialog once the download reached a page or finished.
     */
    public static final class DownloadEventHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                DownloadListener listener = ctrl.downloadListener;
                if (listener != null) {
                    // Message code 0 stops here after the listener null check; only other codes
                    // can reach the dialog.
                    if (message.what == 0) {
                        Objects.requireNonNull(listener);
                        return;
                    }
                    // Any other code requires the listener to be a DownloadDialogController; a
                    // different DownloadListener implementation throws ClassCastException at this
                    // cast.
                    com.soldebex.pdf.controls.DownloadDialogController host = (com.soldebex.pdf.controls.DownloadDialogController) listener;
                    Dialog dialog = host.progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        DownloadState state = host.downloadState;
                        // The dialog stays open in every other state and closes once a page is
                        // available or the download has finished.
                        if (state == DownloadState.PAGE || state == DownloadState.FINISHED) {
                            host.progressDialog.dismiss();
                        }
                    }
                }
            }
        }

        public DownloadEventHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    /**
     * Notifies the change listeners once per pending change.
     */
    public static final class ChangeHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                CopyOnWriteArrayList<ChangeListener> listeners = ctrl.changeListeners;
                // One notification covers all changes flagged since the last message. The flag is
                // cleared before the listeners run, so a change flagged during the loop is kept
                // for a later message.
                if (listeners != null && ctrl.changePending) {
                    ctrl.changePending = false;
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may add or
                    // remove listeners inside notifyChanged without breaking the loop.
                    for (ChangeListener listener : listeners) {
                        listener.notifyChanged();
                    }
                }
                // Runs on every delivered message, even when nothing was pending or no listeners
                // exist.
                ctrl.changeTracker.afterChange();
            }
        }

        public ChangeHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    /**
     * Coalesces update requests into one queued message and runs the view update when it is
     * delivered.
     */
    public static final class UpdateHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        /**
         * Flags an update and queues a message unless one is already pending.
         */
        public final void requestUpdate() {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                // The flag is set even when a message is already queued, so several requests
                // before delivery lead to a single update.
                ctrl.updateRequested = true;
                // Keeps at most one what-0 message in the queue.
                if (!hasMessages(0)) {
                    sendEmptyMessage(0);
                }
            }
        }

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            // A zero native handle means there is no native view, and the update is skipped.
            if (ctrl != null && ctrl.nativeHandle != 0L) {
                ctrl.beginUpdate();
                try {
                    if (false) {
                        throw (PDFNetException) null;
                    }
                    // A PDFNetException from updateView is caught and dropped here, so it never
                    // reaches the message loop.
                    ctrl.updateView(false);
                } catch (PDFNetException e1) {}
            }
        }

        public UpdateHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    /**
     * Refreshes the rendered view on each message and reports the end of rendering to the
     * rendering listener.
     */
    public static final class RenderHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                // Runs for every message, before the finished callback, so onRenderingFinished
                // sees the view already refreshed.
                ctrl.handleRenderUpdate();
                // what == 1 marks the end of rendering
                if (message.what == 1) {
                    RenderingListener listener = ctrl.renderingListener;
                    if (listener != null) {
                        listener.onRenderingFinished();
                    }
                }
            }
        }

        public RenderHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    /**
     * Runs a tick and reschedules itself after the timer interval.
     */
    public static final class PeriodicHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                PDFViewCtrl.onTimerTick(ctrl);
                // The delay counts from the end of the tick, so a slow tick lengthens the period.
                // The current timerInterval is read on each pass, so a new value applies from the
                // next tick. The loop continues until the view is collected or the queued message
                // is removed.
                sendEmptyMessageDelayed(0, ctrl.timerInterval);
            }
        }

        public PeriodicHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    public interface ChangeListener {
        void notifyChanged();
    }

    public interface SearchListener {
        void onSearchStart();

        void onResult(SearchResult result);

        void onSearchEnd();
    }

    public interface DownloadListener {}

    public interface CanvasSizeListener {
        void onCanvasSizeChanged();
    }

    public interface PageChangeListener {
        void onPageChanged(int oldPage, int newPage, PageScrollState pageState);
    }

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
    }

    public interface ViewListener {
        void onViewChanged(int page, int[] pages, int xOffset, int yOffset);
    }

    public interface ScrollListener {
        void onScrollOffsetChanged(int xOffset, int yOffset);
    }

    public interface ConversionListener {
        void onConversionEvent(ConversionEvent eventType, int convertPageCount);
    }

    public enum ViewMode {
        FIT_PAGE(0),
        FIT_WIDTH(1),
        FIT_HEIGHT(2),
        ZOOM(3),
        NOT_DEFINED(-1);

        /**
         * Maps each numeric value to its constant. Initial capacity 5 matches the number of
         * constants.
         */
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
         * Returns null for a number that has no constant, e.g. fromValue(7); -1 gives NOT_DEFINED,
         * not null.
         */
        public static ViewMode fromValue(int value) {
            return valueMap.get(value);
        }
    }
    public static final String TAG = PDFViewCtrl.class.getName();
    public static boolean debug = false;
    public static boolean debugLogEnabled = false;
    public static boolean debugEnabled = false;
    public static int tileCacheFactor = 2;
    public Bitmap cachedBitmap;
    public int touchState;
    public float touchDownX;
    public int pageSpacing;
    public int viewWidth;
    public float touchDownY;
    public float pinchFocusX;
    public Thread renderThread;
    public int viewHeight;
    public boolean touchActive;
    public float pinchFocusY;
    public PointF lastTouchPoint;
    public float pinchScaleFactor;
    public float touchSlop;
    public boolean scrollActive;
    public boolean flingActive;
    public boolean zoomActive;
    public ViewMode pageViewMode;
    public boolean zoomEnabled;
    public ArrayList<CanvasSizeListener> canvasSizeListeners;
    public ArrayList<SearchListener> searchListeners;
    public boolean scrollEnabled;
    public CopyOnWriteArrayList<ConversionListener> conversionListeners;
    public boolean conversionRunning;
    public CopyOnWriteArrayList<ChangeListener> changeListeners;
    public ArrayList<ViewListener> viewListeners;
    public ArrayList<ScrollListener> scrollListeners;
    public ActionCompletedListener actionCompletedListener;
    public float scaleStartX;
    public float scaleStartY;
    public AlertDialogView alertDialog;
    public float scaleFocusX;
    public RenderingListener renderingListener;
    public float scaleFocusY;
    public int[] visiblePageNumbers;
    public float scrollDeltaX;
    public float scrollDeltaY;
    public boolean progressiveRenderingEnabled;
    public float lastScale;
    public boolean antiAliasingEnabled;
    public int activePointerId;
    public boolean pageBordersVisible;
    public boolean quickScaleEnabled;
    public int pointerCount;
    public boolean doubleTapZoomEnabled;
    public float flingStartX;
    public float flingStartY;
    public float flingVelocityX;
    public float flingVelocityY;
    public DocumentFilter documentFilter;
    public MotionEvent longPressEvent;
    public float flingFriction;
    public ExternalAnnotManager externalAnnotManager;
    public boolean longPressEnabled;
    public final ReentrantLock docLock;
    public final ReentrantLock renderLock;
    public PointF scrollOrigin;
    public final ReentrantLock bitmapLock;
    public int canvasWidth;
    public int canvasHeight;
    public int canvasScrollX;
    public int canvasScrollY;
    public int currentPageNumber;
    public SparseArray<android.graphics.Rect> pageRects;
    public HashSet dirtyPages;
    public int vpLeft;
    public int vpTop;
    public int vpRight;
    public int vpBottom;
    public int vpWidth;
    public int vpHeight;
    public int leftVisiblePage;
    public int topVisiblePage;
    public int rightVisiblePage;
    public int bottomVisiblePage;
    public int firstVisiblePage;
    public int lastVisiblePage;
    public RectF visibleArea;
    public RectF contentArea;
    public SparseArray<RectF> pageBounds;
    public SparseArray<RectF> pageScreenBounds;
    public double zoom;
    public final ReentrantLock tileLock;
    public boolean layoutPending;
    public boolean layoutReady;
    public int scrollOffsetX;
    public int scrollOffsetY;
    public boolean verticalScrolling;
    public boolean horizontalScrolling;
    public int pageRotation;
    public boolean pageCacheEnabled;
    public SparseIntArray canvasScrollXCache;
    public SparseIntArray canvasScrollYCache;
    public boolean maintainZoom;
    public boolean snapToPage;
    public boolean drawBackground;
    public int backgroundColor;
    public android.graphics.Rect tileRect;
    public android.graphics.Rect clipRect;
    public android.graphics.Rect secondaryClipRect;
    public android.graphics.Rect destRect;
    public android.graphics.Rect pageDrawRect;
    public android.graphics.Rect gridRect;
    public android.graphics.Rect canvasRect;
    public RectF visibleRect;
    public RectF dstRect;
    public RectF cachedRect;
    public float accumX;
    public float accumY;
    public float accumScale;
    public float accumRotation;
    public PageAnimator pageAnimator;
    public boolean animating;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public final PeriodicHandler periodicHandler;
    public final RenderHandler renderHandler;
    public final UpdateHandler updateHandler;
    public final ChangeHandler changeHandler;
    public final PageChangeHandler pageChangeHandler;
    public final DownloadEventHandler downloadHandler;
    public final LongPressHandler longPressHandler;
    public final ClickHandler clickHandler;
    public final ActionHandler actionHandler;
    public final ConversionHandler conversionHandler;
    public final DelayedUpdateHandler delayedUpdateHandler;
    public final CustomEventHandler customEventHandler;
    public final LayoutHandler layoutHandler;
    public final RedrawHandler redrawHandler;
    public final AnimationHandler animationHandler;
    public final DeferredHandler deferredHandler;
    public boolean docLoaded;
    public boolean touchEnabled;
    public boolean textSelectionEnabled;
    public boolean highlightFields;
    public boolean pageBoxEnabled;
    public boolean thumbnailViewEnabled;
    public SparseArray<double[]> canvasRects;
    public boolean timerRunning;
    public int timerCount;
    public int timerInterval;
    public boolean renderingSuspended;
    public boolean pendingRender;
    public boolean pendingLayout;
    public boolean pendingZoom;
    public boolean pendingScroll;
    public boolean longPressDetected;
    public boolean touchConsumed;
    public boolean updateRequested;
    public int renderState;
    public SearchListener searchListener;
    public int searchPage;
    public boolean searchActive;
    public boolean searchCancelled;
    public CopyOnWriteArrayList<PageChangeListener> pageChangeListeners;
    public int lastReportedPage;
    public int currentReportedPage;
    public PageScrollState pageScrollState;
    public CopyOnWriteArrayList<DocumentLoadListener> documentLoadListeners;
    public DownloadListener downloadListener;
    public ProgressListener progressListener;
    public boolean changePending;
    public ErrorReportListener errorReportListener;
    public double maxZoom;
    public double minZoom;
    public int zoomLimitMode;
    public double fitPageZoom;
    public double fitWidthZoom;
    public double fitHeightZoom;
    public double defaultZoom;
    public ViewMode defaultViewMode;
    public ViewMode pageRefViewMode;
    public PagePresentationMode presentationMode;
    public TileManager.Tile[] tiles;
    public ArrayList dirtyRects;
    public int contentWidth;
    public int contentHeight;
    public Paint backgroundPaint;
    public Paint borderPaint;
    public boolean drawBorders;
    public boolean highlightEnabled;
    public int pageBorderColor;
    public Paint bitmapPaint;
    public Paint pageBorderPaint;
    public Paint pageNumberPaint;
    public Paint pageNumberBoxPaint;
    public Paint highlightPaint;
    public Paint debugPaint;
    public Paint debugTextPaint;
    public Paint tilePaint;
    public Paint shadowPaint;
    public Paint annotPaint;
    public Paint selectionPaint;
    public Paint gridPaint;
    public PDFDoc doc;
    public TileManager tileManager;
    public CanvasRenderer canvasRenderer;
    public OverScroller scroller;
    public OverScroller horizontalScroller;
    public OverScroller verticalScroller;
    public Matrix drawMatrix;
    public Matrix inverseMatrix;
    public android.graphics.Rect viewRect;
    public android.graphics.Rect clipBounds;
    public RectF boundsRect;
    public RectF tempRect;
    public boolean renderPending;
    public boolean longPressHandled;
    public boolean pagePrepared;
    public boolean docPrepared;
    public RenderRequest renderRequest;
    public RenderSettings renderSettings;
    public int tileWidth;
    public int tileHeight;
    public boolean tilesDirty;
    public ChangeTracker changeTracker;
    public long nativeHandle;
    public long nativeRenderHandle;
    public long callbackHandle;
}
