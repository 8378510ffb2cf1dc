package com.soldebex.pdf;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.controls.ViewControlDialog;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.ObjSet;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PDFViewCtrl extends ViewGroup {

    public enum ViewMode {
        FIT_PAGE(0),
        FIT_WIDTH(1),
        FIT_HEIGHT(2),
        ZOOM(3),

        NOT_DEFINED(-1);

        public static SparseArray<ViewMode> valueMap = new SparseArray<>(5);

        static
        {
            for (ViewMode type : ViewMode.values())
            {
                valueMap.put(type.value, type);
            }
        }

        ViewMode(int v)
        {
            this.value = v;
        }

        public final int value;

        /**
         * Returns null for any value not in the map. NOT_DEFINED is mapped under -1.
         */
        public static ViewMode fromValue(int val)
        {
            return valueMap.get(val);
        }
    }

    public enum PresentationMode
    {
        SINGLE(1),
        SINGLE_CONT(2),
        FACING(3),
        FACING_CONT(4),
        FACING_COVER(5),
        FACING_COVER_CONT(6),
        SINGLE_VERT(7),
        FACING_VERT(8),
        FACING_COVER_VERT(9);

        public static SparseArray<PresentationMode> byValue =
                new SparseArray<>(9);

        static
        {
            for (PresentationMode type : PresentationMode.values())
            {
                byValue.put(type.value, type);
            }
        }

        PresentationMode(int val)
        {
            this.value = val;
        }

        public final int value;

        /**
         * Valid values are 1 to 9. Any other value, including 0, returns null.
         */
        public static PresentationMode fromValue(int val)
        {
            return byValue.get(val);
        }
    }

    public interface CanvasSizeListener
    {
        void onCanvasSizeChanged();
    }

    public boolean layoutPending;
    public boolean isScrollEndSent;
    public boolean isZooming;
    public CopyOnWriteArrayList<ConversionListener> conversionListeners;
    public ActionCompletedListener actionListener;
    public float focusX;
    public float focusY;
    public float lastFocusX;
    public boolean hitMinZoom;
    public int scrollState;
    public boolean hitMaxZoom;
    public float lastFocusY;
    public float minZoom;
    public float maxZoom;
    public ExternalAnnotManager annotManager;
    public final ReentrantLock renderLock;
    public int currentPage;
    public int currentCanvasPage;
    public int scrollOffsetY;
    public int contentHeightScaled;
    public int displayCutoutTop;
    public RectF visibleRect;
    public RectF visibleRect2;
    public SparseArray<RectF> pageRects2, pageRects3;
    public double pressZoom;
    public float baseZoom;
    public final DelayedUpdateHandler renderHandler2;
    public boolean hasPendingUpdate;
    public boolean isSmoothScroll;
    public boolean isAutoScrolling;
    public int dragState;
    public Marker pageChangeListener;
    public double fitPageZoom;
    public int zoomState;
    public double fitWidthZoom;
    public double maximum_zoom;
    public ViewMode pageViewMode;
    public int pendingWebpage;
    public PDFDoc doc;
    public h4.e canvasRenderer;
    public OverScroller verticalScroller;
    public boolean conversionComplete;
    public boolean renderPending;
    public RenderState animator;
    public int lastPageCount;
    public ControlReadyNotifier conversionProgress;

    public interface ChangeListener {
        void notifyChanged();
    }

    public interface DialogHost {}

    public interface Marker
    {

    }

    public interface ViewTask {
        void run();
    }

    public interface TextSearchListener {
        void onTextSearchStart();

        void onTextSearchEnd(SearchResult result);

        void onTextSearchProgress();
    }

    public interface PageChangeListener {
        void onPageChange(int oldPage, int curPage, PageChangeState state);
    }

    public interface PageUpdateListener {
        void onPagesUpdated(int type, int[] pages, int oldValue, int newValue);
    }

    public interface ScrollOffsetListener {
        void onScrollOffsetChanged(int offsetX, int offsetY);
    }

    public interface ViewEventListener {
        boolean isCreatingAnnotation();

        void onAnnotPainterUpdated(int page, long which, AnnotPainter painter);

        void onChangePointerIcon(PointerIcon pointerIcon);

        void onClose();

        void onConfigurationChanged(Configuration newConfig);

        void onControlReady();

        void onCustomEvent(Object event);

        void onDestroy();

        void onDocumentDownloadEvent(AnnotationType type, int pageNum, int downloaded, int total, String message);

        boolean onDoubleTap(MotionEvent e);

        void onDoubleTapEnd(MotionEvent e);

        boolean onDoubleTapEvent(MotionEvent e);

        void onDoubleTapZoomAnimationBegin();

        void onDoubleTapZoomAnimationEnd();

        boolean onDown(MotionEvent e);

        void onDraw(Canvas canvas, Matrix matrix);

        boolean onDrawEdgeEffects(Canvas canvas, int width, int verticalOffset);

        boolean onFlingStop();

        boolean onGenericMotionEvent(MotionEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);

        void onLayout(boolean changed, int l, int t, int r, int b);

        boolean onLongPress(MotionEvent e);

        boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onPageTurning(int oldPage, int curPage);

        void onPause();

        boolean onPointerDown(MotionEvent e);

        void onPostSingleTapConfirmed();

        void onPullEdgeEffects(int whichEdge, float deltaDistance);

        void onReleaseEdgeEffects();

        void onRenderingFinished();

        void onResume();

        boolean onScale(float x, float y);

        boolean onScaleBegin(float x, float y);

        boolean onScaleEnd(float x, float y);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onSetDoc();

        boolean onShowPress(MotionEvent e);

        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        boolean onUp(MotionEvent e, GestureType priorEventMode);
    }

    public static class LinkInfo
    {
        private double mX1 = 0;
        private double mX2 = 0;
        private double mY1 = 0;
        private double mY2 = 0;
        private String mUrl = "";

        private LinkInfo() {}

        /**
         * Returns null instead of throwing if the Rect cannot be built. Without link data, all
         * coordinates are 0.
         */
        public Rect getRect()
        {
            try {
                return new Rect(mX1, mY1, mX2, mY2);
            } catch (PDFNetException e) {
                return null;
            }
        }

        public String getURL()
        {
            return mUrl;
        }
    }

    public final class TextSelection {
        public long handle;

        public TextSelection(long handle) {
            this.handle = handle;
        }

        /**
         * Each call reads the text through the native handle again. No copy is kept here.
         */
        public final String getText() {
            return PDFViewCtrl.getTextFromHandle(handle);
        }

        public final double[] getCoordinates() {
            return PDFViewCtrl.getCoordinatesFromHandle(handle);
        }
    }

    public static final class HTTPRequestOptions {
        public ObjSet objSet;
        public Obj options;

        /**
         * If creation fails, only a message is printed, and options stays null.
         */
        public HTTPRequestOptions() {
            try {
                options = (objSet = new ObjSet()).createDict();
            } catch (PDFNetException e) {
                System.err.println("Error Occurred when creating HTTPRequestOptions.");
            }
        }
    }

    public enum AnnotationType
    {
        PAGE(0),
        THUMB(1),
        NAMED_DESTS(2),
        OUTLINE(3),
        FINISHED(4),
        FAILED(5),
        OPENED(6);

        /**
         * Filled from the ordinal-like values 0 to 6. There is no lookup method, so callers read
         * this map directly.
         */
        public static SparseArray<AnnotationType> byValue = new SparseArray<>(7);
        public final int value;

        static
        {
            for (AnnotationType type : AnnotationType.values())
            {
                byValue.put(type.value, type);
            }
        }

        AnnotationType(int val)
        {
            this.value = val;
        }
    }

    public enum ConversionEvent
    {
        FINISHED,
        PROGRESS,
        FAILED
    }

    public enum PageChangeState
    {
        BEGIN,
        ONGOING,
        END,
        SILENT
    }

    public enum OverprintMode
    {
        OFF(0),
        ON(1),
        PDFX(2);

        public final int value;

        OverprintMode(int val)
        {
            this.value = val;
        }
    }

    public enum SelectionShape
    {
        STRUCTURAL(0),
        RECTANGULAR(1);

        public final int value;

        SelectionShape(int val)
        {
            this.value = val;
        }
    }

    public enum SearchResult
    {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT
    }

    public enum GestureType {
        SCROLLING,
        PINCH,
        FLING,
        DOUBLE_TAP,
        PAGE_SLIDING,
        OTHER,
    }

    public enum Constants
    {
        ;

        public static final int[] flagValues = { 1, 2, 3, 4 };
    }

    public enum AdminUndoMode
    {
        ADMIN_UNDO_OTHERS(1),
        ADMIN_UNDO_OWN(2);

        public static final SparseArray<AdminUndoMode> byValue =
                new SparseArray<>(2);
        public final int value;

        static
        {
            for (AdminUndoMode type : AdminUndoMode.values())
            {
                byValue.put(type.value, type);
            }
        }

        AdminUndoMode(int val)
        {
            this.value = val;
        }

    }

    /**
     * The interface to get informed of conversion events.
     */
    public interface ConversionListener {

        /**
         * Called when a conversion event occurs.
         *
         * @param event The conversion event.
         * @param val   The value that goes with the event.
         */
        void onConversionEvent(ConversionEvent event, int val);
    }

    /**
     * The interface to get informed of document download events.
     */
    public interface DownloadListener {

        /**
         * Called when a document download event occurs.
         *
         * @param type    The type of the download event.
         * @param pageNum The value that goes with the event.
         * @param message The message that goes with the event.
         */
        void onDownloadEvent(AnnotationType type, int pageNum, String message);
    }

    /**
     * Listener called when an action was executed.
     */
    public interface ActionCompletedListener
    {
        /**
         * @param action Action that was executed.
         */
        void onActionCompleted(Action action);
    }

    /**
     * Tracks a document conversion, applies its queued page updates and drives the progress indicator.
     */
    public static final class ControlReadyNotifier {
        /**
         * Held weakly so that posted handler callbacks do not keep the view reachable. Every
         * method returns early once it is gone.
         */
        public final WeakReference<PDFViewCtrl> viewRef;
        public DocumentConversion conversion = null;
        /**
         * Starts at -1 and is set to page count plus one after each processed pass.
         */
        public int pendingPageCount = -1;
        /**
         * The no-argument Handler binds to the Looper of the thread that constructs this notifier,
         * so re-posted passes run on that thread.
         */
        public Handler handler = new Handler();
        public long pendingRequest = 0L;
        public Rect clipBounds;

        public boolean isProgressShown = false;
        public boolean isProgressVisible = false;

        public boolean isWaiting = false;

        public static final class RenderRequest
        {
            public long pageId;
            public int pageNumber;
            public int quality;

            public RenderRequest(long pid, int pn, int q)
            {
                pageId = pid;
                pageNumber = pn;
                quality = q;
            }
        }

        public LinkedList renderQueue = new LinkedList<>();

        public ControlReadyNotifier(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
            try {
                clipBounds = new Rect();
            } catch (Exception ignored) {
            }
        }

        /**
         * True only while a conversion exists with status 1, the view is still reachable and
         * pageChangeListener is set. The progress methods rely on this before casting
         * pageChangeListener to ViewControlDialog.
         */
        public final boolean isActive()
        {
            PDFViewCtrl ctrl = viewRef.get();
            DocumentConversion current = conversion;
            return current != null && current.getConversionStatus() == 1
                    && ctrl != null && ctrl.pageChangeListener != null;
        }

        /**
         * isWaiting becomes true only while active. It is cleared only when pageChangeListener is
         * non-null, and otherwise stays true.
         */
        public final void updateRenderWait(boolean active)
        {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl == null) return;
            if (isActive() && active && !isWaiting) {
                isWaiting = true;
            } else if (!active && isWaiting) {
                if (ctrl.pageChangeListener != null) {
                    isWaiting = false;
                }
            }
        }

        /**
         * Applies queued page updates under a document read lock, then refreshes page count,
         * scroll position, zoom limits and progress UI. An empty queue makes this a no-op. If the
         * lock is not obtained, the queue stays as it is, and the refresh below still runs.
         */
        public final void processQueue()
        {
            if (renderQueue.size() > 0)
            {
                PDFViewCtrl ctrl = viewRef.get();
                if (ctrl == null) {
                    return;
                }

                boolean locked = false;
                boolean shouldLongPoll = false;
                try {
                    // The 50 is passed to tryLockDocumentRead as its wait limit. The unlock in the
                    // finally block depends on this result.
                    locked = ctrl.tryLockDocumentRead(50);
                    if (locked) {
                        int numProcessed = 0;

                        while (renderQueue.size() > 0) {
                            // The cap of 100 applies only while there is no conversion object.
                            // With a conversion present, the whole queue is drained in one pass.
                            if (numProcessed >= 100 && ctrl.conversionProgress.conversion == null) {
                                // We will do another long poll because we don't have the conversion object to finish the current download
                                shouldLongPoll = true;
                                break;
                            }
                            // Entries are taken from the head, so pages are applied in the order
                            // they were queued.
                            RenderRequest req = (RenderRequest) renderQueue.remove();
                            PDFViewCtrl.onDownloaderUpdatePage(ctrl, req.pageId, req.pageNumber, req.quality);
                            numProcessed++;
                        }
                    }
                } catch (PDFNetException pdfException) {
                    // do nothing
                } finally {
                    // Unlocks only when the lock was actually taken, and runs even when a page
                    // update throws PDFNetException.
                    if (locked) {
                        ctrl.unlockDocRead();
                    }
                }

                if (shouldLongPoll) {
                    final int longPollTime = 50;
                    // Re-posts itself after 50 ms, after the read lock has been released, so the
                    // remaining entries are handled in later passes.
                    handler.postDelayed(() -> processQueue(), longPollTime);
                }

                // Runs after every pass, including one that obtained no lock. Listeners receive
                // the current page count as the PROGRESS value.
                int newPageCount = ctrl.getPageCount();
                ctrl.lastPageCount = newPageCount;
                if (ctrl.conversionListeners != null) {
                    for (ConversionListener l : ctrl.conversionListeners) {
                        l.onConversionEvent(ConversionEvent.PROGRESS, newPageCount);
                    }
                }

                updateRenderWait(false);
                // Always one more than the current count, for example 12 pages gives 13.
                pendingPageCount = newPageCount + 1;
                ctrl.handleCanvasSizeChange();
                ctrl.setHScrollPos(ctrl.getHScrollPos2());
                ctrl.setVScrollPos(ctrl.getScrollYOffset());
                // Chained assignment: fitWidthZoom takes the reference page width value, and
                // maximum_zoom takes that value clamped by clampZoomToMin.
                ctrl.maximum_zoom = ctrl.clampZoomToMin(ctrl.fitWidthZoom = ctrl.getRefPageWidth());
                ctrl.conversionProgress.showProgress();

                ctrl.refreshPages();

                // The download is finished only once the queue is fully drained. A capped or
                // unlocked pass leaves it open.
                if (renderQueue.size() == 0) {
                    finishProgress();
                }

                // At most one delayed message 0 is pending at a time. Further passes within the
                // 200 ms window do not add another.
                if (!ctrl.renderHandler2.hasMessages(0)) {
                    final int renderTime = 200;
                    ctrl.renderHandler2.sendEmptyMessageDelayed(0, renderTime);
                }
            }
        }

        /**
         * Only acts while active and the progress UI is shown. The single clipBounds instance is
         * overwritten and handed over on each call.
         */
        public static void updateRect(ControlReadyNotifier notifier, float x1, float y1, float x2, float y2)
        {
            try {
                if (notifier.isActive() && notifier.isProgressShown) {
                    PDFViewCtrl ctrl = notifier.viewRef.get();
                    if (ctrl == null) return;
                    notifier.clipBounds.set(x1, y1, x2, y2);
                    ((ViewControlDialog) ctrl.pageChangeListener).setClipRect(notifier.clipBounds);
                }
            } catch (PDFNetException ex) {
                // do nothing
            }
        }

        /**
         * Only acts when the requested visibility differs from the recorded one. The recorded
         * state is updated even when there is no progress bar.
         */
        public static void setProgressVisible(ControlReadyNotifier notifier, boolean visible)
        {
            if (notifier.isActive() && notifier.isProgressShown && visible != notifier.isProgressVisible) {
                PDFViewCtrl ctrl = notifier.viewRef.get();
                if (ctrl == null) return;
                ProgressBar spinner;
                ViewControlDialog viewControlDialog = (ViewControlDialog) ctrl.pageChangeListener;
                spinner = viewControlDialog.progressBar;
                if (spinner != null) {
                    spinner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }

                notifier.isProgressVisible = visible;
            }
        }

        /**
         * Always hides first, so an earlier spinner is removed before the dialog is shown again.
         */
        public final void showProgress()
        {
            hideProgress();
            try {
                PDFViewCtrl ctrl = viewRef.get();
                if (ctrl == null) return;
                if (isActive() && !isProgressShown) {
                    ((ViewControlDialog) ctrl.pageChangeListener).showProgressDialog();
                    isProgressShown = true;

                    if (((ViewControlDialog) ctrl.pageChangeListener).progressBar != null) {
                        ((ViewControlDialog) ctrl.pageChangeListener).progressBar.setVisibility(View.INVISIBLE);
                    }

                    isProgressVisible = false;
                }
            } catch (PDFNetException ex) {
                // do nothing
            }
        }

        public final void hideProgress()
        {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl == null) return;

            if (isProgressShown) {
                if (ctrl.pageChangeListener != null) {
                    ViewControlDialog viewControlDialog = (ViewControlDialog) ctrl.pageChangeListener;
                    ProgressBar spinner = viewControlDialog.progressBar;
                    if (spinner != null) {
                        ViewGroup container = viewControlDialog.containerLayout;
                        // Removes the spinner only if it is still a child, so repeated hides do
                        // nothing extra.
                        if (container != null && container.indexOfChild(spinner) >= 0) {
                            viewControlDialog.containerLayout.removeView(viewControlDialog.progressBar);
                        }
                    }
                    // The flags are reset only when pageChangeListener is non-null.
                    isProgressShown = false;
                    isProgressVisible = false;
                }
            }
        }

        public final void finishProgress()
        {
            // A pendingRequest of 0 means nothing is outstanding. Resetting it to 0 below makes
            // repeated calls no-ops.
            if (pendingRequest != 0) {
                PDFViewCtrl ctrl = viewRef.get();
                if (ctrl == null) return;
                onDownloadFinished(ctrl, pendingRequest);
                ctrl.conversionProgress.hideProgress();
                pendingRequest = 0;
                updateRenderWait(false);
                // FINISHED is only sent when a conversion object exists, and always with the value
                // 0.
                if (ctrl.conversionProgress.conversion != null) {
                    if (ctrl.conversionListeners != null) {
                        for (ConversionListener l : ctrl.conversionListeners) {
                            l.onConversionEvent(ConversionEvent.FINISHED, 0);
                        }
                    }
                }
            }
        }

    }

    /**
     * super.scrollTo always reaches the ViewGroup implementation, whatever scrollTo this class
     * defines.
     */
    private void superScrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}
