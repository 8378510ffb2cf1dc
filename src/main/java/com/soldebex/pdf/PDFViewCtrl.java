package com.soldebex.pdf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.soldebex.common.Matrix2D;
import com.soldebex.common.PDFNetException;
import com.soldebex.filters.DocumentFilter;
import com.soldebex.filters.Filter;
import com.soldebex.pdf.controls.ViewControlDialog;
import com.soldebex.sdf.DictIterator;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.ObjSet;
import com.soldebex.sdf.SecurityHandler;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A view class that can be used to view and interact with a PDF.
 * <p>
 * A ViewGroup that shows a PDFDoc. Touch input becomes scrolling, page sliding and zooming, and
 * the tool manager usually gets first claim on each gesture.
 * <p>
 * View that draws the pages of doc. renderLock is held for most of onDraw, and bitmapLock is taken around every use of
 * the cached bitmap cachedBitmap.
 * <p>
 * View that shows a PDFDoc and passes events from the rendering core to listeners. The static
 * Handler subclasses below hold the control only through a WeakReference, so a queued message does
 * not keep the view reachable, and each handler does nothing once the control has been collected.
 * Document view; the nested handlers post work back to it on its handler thread through weak
 * references.
 */
public class PDFViewCtrl extends ViewGroup {

    public interface ChangeListener {
        void notifyChanged();
    }

    public interface TextSearchListener {
        void onTextSearchStart();

        void onTextSearchResult(SearchResult result);

        void onTextSearchEnd();
    }

    public interface CanvasSizeListener {
        void onCanvasSizeChanged();
    }

    public interface PageChangeListener {
        void onPageChanged(int oldPage, int newPage, PageScrollState pageState);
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

    public interface ViewListener {
        void onViewChanged(int page, int[] pages, int xOffset, int yOffset);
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
        void onDownloadEvent(DownloadState type, int pageNum, String message);
    }

    public interface DialogHost {}

    public interface ErrorReportListener {
        void onErrorReported();
    }

    public interface Marker
    {

    }

    public interface ThumbAsyncListener {
        void onThumbReceived(int page, int[] buffer, int width, int height);
    }

    // Task to run while holding the document lock
    public interface Task {
        void run();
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

        void onDocumentDownloadEvent(DownloadState type, int pageNum, int downloaded, int total, String message);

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
            for (ViewMode mode : values()) {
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

    /**
     * The PagePresentationMode enumeration specifies how to arrange or present pages.
     *
     * <br><br>
     * <ul>
     *     <li>{@link PagePresentationMode#SINGLE}</li>
     *     <li>{@link PagePresentationMode#SINGLE_CONT}</li>
     *     <li>{@link PagePresentationMode#FACING}</li>
     *     <li>{@link PagePresentationMode#FACING_CONT}</li>
     *     <li>{@link PagePresentationMode#FACING_COVER}</li>
     *     <li>{@link PagePresentationMode#FACING_COVER_CONT}</li>
     *     <li>{@link PagePresentationMode#SINGLE_VERT}</li>
     *     <li>{@link PagePresentationMode#FACING_VERT}</li>
     *     <li>{@link PagePresentationMode#FACING_COVER_VERT}</li>
     * </ul>
     * <br>
     * @see PDFViewCtrl#getPagePresentationMode() getPagePresentationMode
     */
    public static enum PagePresentationMode
    {
        /** Display only a single page */
        SINGLE(1),
        /** Display with continuous page layout */
        SINGLE_CONT(2),
        /** Display two pages side by side.*/
        FACING(3),
        /** Display two pages side by side with continuous page layout */
        FACING_CONT(4),
        /** Display two pages side by side and leave the first page alone. */
        FACING_COVER(5),
        /** Display two pages side by side and leave the first page alone with continuous page layout */
        FACING_COVER_CONT(6),
        /** Display with continuous page layout <b>vertically</b> */
        SINGLE_VERT(7),
        /** Display two pages side by side with continuous page layout <b>vertically</b> */
        FACING_VERT(8),
        /** Display two pages side by side and leave the first page alone with continuous page layout <b>vertically</b> */
        FACING_COVER_VERT(9);

        /* The reflection between enum and int */
        public static SparseArray<PagePresentationMode> byValue = new SparseArray<PagePresentationMode>(9);

        static {
            // Runs after all constants exist, filling the value-to-constant table. Capacity 9
            // matches the nine modes.
            for (PagePresentationMode type : PagePresentationMode.values()) {
                byValue.put(type.value, type);
            }
        }

        PagePresentationMode(int value)
        {
            this.value = value;
        }

        /** Get a {@link PagePresentationMode} object from the given integer value. */
        public static PagePresentationMode fromValue(int value)
        {
            // Returns null for a value outside 1 to 9.
            return PagePresentationMode.byValue.get(value);
        }

        /**
         * The {@link PagePresentationMode} enumerate constant. The reflection id of the {@link PagePresentationMode}.
         */
        public final int value;
    }

    public enum OverprintMode {

        OFF(0),
        ON(1),
        PDFX(2);

        public final int value;

        OverprintMode(int value) {
            this.value = value;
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

    public enum GestureType {
        SCROLLING,
        PINCH,
        FLING,
        DOUBLE_TAP,
        PAGE_SLIDING,
        OTHER
    }

    public enum SearchResult {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT;
    }

    public enum DownloadState {
        PAGE(0),
        THUMB(1),
        NAMED_DESTS(2),
        OUTLINE(3),
        FINISHED(4),
        FAILED(5),
        OPENED(6);

        /**
         * Maps the integer carried by a download event back to its constant; a value outside 0..6
         * gives null.
         */
        public static SparseArray<DownloadState> valueMap = new SparseArray<>(7);
        public final int value;

        static {
            for (DownloadState state : values()) {
                valueMap.put(state.value, state);
            }
        }

        DownloadState(int value) {
            this.value = value;
        }
    }

    public enum PageScrollState {
        BEGIN,
        ONGOING,
        END,
        SILENT
    }

    public enum ConversionEvent {
        FINISHED,
        PROGRESS,
        FAILED
    }

    public enum Constants
    {
        ;

        public static final int[] flagValues = { 1, 2, 3, 4 };
    }

    /**
     * The {@link LinkInfo} class holds information about a link.
     */
    public static class LinkInfo {
        /**
         * The default constructor of {@link LinkInfo}.
         */
        private LinkInfo()
        {
        }

        /**
         * The bounding {@link Rect} of the link.
         *
         * @return The bounding {@link Rect} of the link, or null if it cannot be created.
         */
        public Rect getRect() {
            // Returns null when the Rect cannot be built from the stored corners.
            try {
                return new Rect(mX1, mY1, mX2, mY2);
            } catch (PDFNetException e) {
            }
            return null;
        }
        /**
         * The URL of the link.
         *
         * @return The url that is associated with the Link Annotation.
         */
        public String getURL() {
            return mUrl;
        }

        /**
         * The corners default to 0 and the URL to an empty string, so getURL returns "" for a link
         * without a URL.
         */
        private double mX1 = 0.0;
        private double mX2 = 0.0;
        private double mY1 = 0.0;
        private double mY2 = 0.0;
        private String mUrl = "";
    }

    /**
     * <p>The {@link HttpRequestOptions} class wraps the {@code com.soldebex.sdf.Obj} that holds the http options
     * used when opening a document from a URL.</p>
     * @see PDFViewCtrl#openUrl(String, String, String, HttpRequestOptions)
     */
    public static final class HttpRequestOptions {
        /** the request option set */
        public ObjSet optionSet;
        /** the {@code com.soldebex.sdf.Obj} of request option set */
        public Obj optionObj;
        /** The default constructor to initialize the {@code com.soldebex.sdf.Obj} */
        public HttpRequestOptions() {
            // If creation fails, the error is only printed and optionSet and optionObj may stay
            // null.
            try {
                optionSet = new ObjSet();
                optionObj = optionSet.createDict();
            } catch (PDFNetException e) {
                System.err.println("Error Occurred when creating HTTPRequestOptions.");
            }
        }
    }

    /**
     * Wraps a native selection handle; text and quads are read through the handle on every call,
     * nothing is kept in this object.
     */
    public final class Selection {
        public long handle;

        public Selection(long h) {
            handle = h;
        }

        public final String getText() {
            return PDFViewCtrl.getSelectionText(handle);
        }

        public final double[] getQuads() {
            return PDFViewCtrl.getSelectionQuads(handle);
        }
    }

    public final class PasswordDialog extends AlertDialog {
        public int attempts = 0;
        public PDFDoc doc = null;
        public EditText passwordField;

        /**
         * Each call counts as one attempt. A correct password dismisses the dialog and reopens the
         * document in the owning control; a wrong one clears the field; a missing document just
         * dismisses; any exception dismisses with a generic message.
         */
        public static void submitPassword(PasswordDialog dialog) {
            dialog.attempts++;
            String password = dialog.passwordField.getText().toString();
            try {
                PDFDoc pendingDoc = dialog.doc;
                if (pendingDoc != null) {
                    if (pendingDoc.unlockWithPassword(password)) {
                        dialog.dismiss();
                        dialog.getViewCtrl().setDocHelper(dialog.doc, false);
                        return;
                    }
                    dialog.passwordField.setText("");
                    // give up after the third wrong password
                    if (dialog.attempts == 3) {
                        dialog.dismiss();
                        Toast toast = Toast.makeText(dialog.getContext(), "Opening document failed - incorrect password.",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                } else {
                    dialog.dismiss();
                }
                // Fewer than three wrong attempts so far: the dialog stays up for another try.
                return;
            } catch (Exception ex) {
                dialog.dismiss();
                Toast toast = Toast.makeText(dialog.getContext(), "Opening document failed - unknown reason.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        public PasswordDialog(Context context) {
            super(context);
            setTitle("Password");
            (this.passwordField = new EditText(context)).setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.passwordField.setSingleLine();
            this.passwordField.setTransformationMethod(new PasswordTransformationMethod());
            final PasswordDialog dialog = this;
            this.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // accept IME "none", IME "done" or the enter key
                    if (actionId != 0 && actionId != 6 && (event == null || event.getKeyCode() != 66)) {
                        return false;
                    }
                    // The enter key reports its key-down and its key-up here; only the down submits.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    PasswordDialog.submitPassword(dialog);
                    return true;
                }
            });
            setOnShowListener(new ShowListener(dialog));
            setView(this.passwordField, 8, 8, 8, 8);
            // -1 and -2 are the positive and negative buttons. The empty OK listener is replaced
            // once the dialog is shown; Cancel relies on AlertDialog closing after a button click.
            setButton(-1, "OK", new OkClickListener());
            setButton(-2, "Cancel", new CancelClickListener());
        }

        @Override
        public final void show() {
            // Only the field is cleared; attempts carry over, so a dialog shown again keeps
            // counting toward the limit of three.
            passwordField.setText("");
            super.show();
        }

        private PDFViewCtrl getViewCtrl() {
            return PDFViewCtrl.this;
        }

        /**
         * Keeps the dialog open on a wrong password by handling the positive button once the
         * dialog is shown.
         */
        public final class ShowListener implements DialogInterface.OnShowListener {
            public final PasswordDialog dialog;

            public ShowListener(PasswordDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onShow(DialogInterface dialogInterface) {
                View view;
                AlertDialog alertDialog = this.dialog.getViewCtrl().passwordDialog;
                if (alertDialog != null) {
                    view = alertDialog.getButton(-1);
                } else {
                    view = null;
                }
                if (view != null) {
                    view.setOnClickListener(new SubmitClickListener(this));
                }
            }
        }

        public static final class SubmitClickListener implements View.OnClickListener {
            public ShowListener showListener;

            public SubmitClickListener(ShowListener showListener) {
                this.showListener = showListener;
            }

            @Override
            public final void onClick(View view) {
                // Forwards the click to PasswordDialog.submitPassword on the owning object.
                PasswordDialog.submitPassword(this.showListener.dialog);
            }
        }

        public static final class OkClickListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
            }
        }

        public static final class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
            }
        }
    }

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
         * Set when a pinch starts during a slide, so the slide gate is not checked again.
         */
        public boolean zoomRequested;
        /**
         * Keeps the reference zoom when a facing mode turns by one page.
         */
        public boolean keepZoomForFacing;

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
                double[] pageRects = handler.owner.getPageRects(page);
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
                double[] pageRects = handler.owner.getPageRects(page);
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
            PagePresentationMode presentationMode = owner.getPagePresentationMode();
            if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
                // In FACING, an odd page count is rounded up to the next even number, so 5 pages
                // give maxPage 6 and 4 pages give 4. In the cover modes the parity is flipped: 4
                // pages give 5 and 5 pages give 5.
                maxPage = isEvenPage(pageCount) ? pageCount : pageCount + 1;
            } else if (presentationMode == PagePresentationMode.FACING_COVER || presentationMode == PagePresentationMode.FACING_COVER_VERT) {
                maxPage = isEvenPage(pageCount) ? pageCount + 1 : pageCount;
            }
            gestureHandled = false;
            gestureActive = true;
            handled = false;
            scrolledWithinPage = false;
            isLayoutDirty = false;
            ViewEventListener toolManager = owner.toolManager;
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
                activePage = isVerticalMode(presentationMode) ? owner.centerPageNumber() : owner.getPageAtViewCenter();
            } else {
                activePage = owner.getCurCanvasId();
            }

            if (!isScrolling) {
                if (isVerticalMode(presentationMode)) {
                    scrollX = owner.getScrollX();
                    // The scroll-axis position is recorded as 0 unless an offset flag is set
                    // or the layout is continuous.
                    scrollY = (hasOffsetX || owner.maintainZoom ? owner.getScrollY() : 0);
                } else {
                    scrollX = (hasOffsetX || owner.maintainZoom ? owner.getScrollX() : 0);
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
            if (owner.maintainZoom && (oldPage != pageNum)) {
                owner.canvasScrollXCache.put(oldPage, owner.getHScrollPos2());
                owner.canvasScrollYCache.put(oldPage, owner.getRoundedVScrollPos());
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

            if (owner.maintainZoom) {
                int delta, arrivedPage = activePage;
                // The gesture ended on the canvas being requested. If the next canvas's leading
                // edge is closer than this canvas's start, the target becomes the spot where the
                // next canvas's edge meets the view's far edge, less edgeThreshold.
                if (arrivedPage == pendingPage) {
                    PagePresentationMode presentationMode = owner.getPagePresentationMode();
                    int nextOffset;
                    if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_COVER
                            || presentationMode == PagePresentationMode.FACING_VERT || presentationMode == PagePresentationMode.FACING_COVER_VERT) {
                        nextOffset = 2;
                    } else {
                        nextOffset = 1;
                    }
                    if (!isVerticalMode(presentationMode)) {
                        // When rightToLeft is set, the horizontal direction is reversed, so the
                        // neighbouring canvas sits at a lower page number.
                        int nextCanvasOffset = owner.getCanvasOffset(arrivedPage + (owner.rightToLeft ? -nextOffset : nextOffset));
                        if (Math.abs(currentX - owner.getCanvasOffset(arrivedPage)) > Math.abs((owner.viewWidth + currentX) - nextCanvasOffset)) {
                            delta = nextCanvasOffset - owner.viewWidth;
                            targetScrollX = delta - (int) owner.pageSlider.edgeThreshold;
                        }
                    } else {
                        int nextCanvasOffset = owner.getCanvasOffset(arrivedPage + nextOffset);
                        if (Math.abs(currentY - owner.getCanvasOffset(arrivedPage)) > Math.abs((owner.viewHeight + currentY) - nextCanvasOffset)) {
                            delta = nextCanvasOffset - owner.viewHeight;
                            targetScrollY = delta - (int) owner.pageSlider.edgeThreshold;
                        }
                    }
                } else {
                    if (isVerticalMode(owner.presentationMode) &&
                        arrivedPage > pendingPage) {
                        delta = owner.getCanvasOffset(arrivedPage) - owner.viewHeight;
                        targetScrollY = delta - (int) owner.pageSlider.edgeThreshold;
                    } else if (!isVerticalMode(owner.presentationMode) &&
                               (arrivedPage > pendingPage && !owner.rightToLeft
                                || (arrivedPage < pendingPage && owner.rightToLeft))) {
                        delta = owner.getCanvasOffset(arrivedPage) - owner.viewWidth;
                        targetScrollX = delta - (int) owner.pageSlider.edgeThreshold;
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
                ViewEventListener toolManager = owner.toolManager;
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
                            if (!owner.rightToLeft) {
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
                            if (owner.rightToLeft) {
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
                    PagePresentationMode presentationMode = owner.getPagePresentationMode();
                    if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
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
                    } else if (!owner.rightToLeft) {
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
                    } else if (distY > 0 && snapDirectionDown && (owner.maintainZoom ? (owner.getScrollY() - owner.pageSlider.scrollY) : distY) > viewHeight / 2) {
                        nextPage = getNextPageFrom(nextPage);
                    } else if (distX < 0 && snapDirectionLeft && Math.abs(distX) > viewWidth / 2) {
                        if (!owner.rightToLeft) {
                            nextPage = getPrevPageFrom(nextPage);
                        } else {
                            nextPage = getNextPageFrom(nextPage);
                        }
                    } else if (distX > 0 && snapDirectionRight && (owner.maintainZoom ? (owner.getScrollX() - owner.pageSlider.scrollX) : distX) > viewWidth / 2) {
                        if (owner.rightToLeft) {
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
            // stored in canvasPageRects is never replaced.
            if (owner.doc != null && page > 0 && page <= this.maxPage) {
                if (owner.canvasPageRects.get(page) != null) {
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
                            PagePresentationMode presentationMode = owner.getPagePresentationMode();
                            if (presentationMode == PagePresentationMode.SINGLE || presentationMode == PagePresentationMode.SINGLE_VERT) {
                                if (canvasPageNum != page) {
                                    found = false;
                                }
                            } else if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
                                if (canvasPageNum > page || canvasPageNum < page - 1) {
                                    found = false;
                                }
                            } else if ((presentationMode == PagePresentationMode.FACING_COVER || presentationMode == PagePresentationMode.FACING_COVER_VERT)
                                    && (canvasPageNum > page || canvasPageNum < page - 1)) {
                                found = false;
                            }
                        }
                        if (found) {
                            owner.canvasPageRects.put(page, pageMatrix);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        public final int getNextPageFrom(int next) {
            PagePresentationMode presentationMode = owner.getPagePresentationMode();
            int pageCount = owner.getPageCount();
            if (presentationMode == PagePresentationMode.SINGLE || presentationMode == PagePresentationMode.SINGLE_VERT) {
                if (next < pageCount) {
                    ++next;
                }
            } else if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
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
            } else if (presentationMode == PagePresentationMode.FACING_COVER || presentationMode == PagePresentationMode.FACING_COVER_VERT) {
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
            PagePresentationMode presentationMode = owner.getPagePresentationMode();
            if (presentationMode == PagePresentationMode.SINGLE || presentationMode == PagePresentationMode.SINGLE_VERT) {
                // Single modes test currentPage. Facing modes test pageNumber, which is the active
                // canvas.
                return currentPage > 1;
            }
            if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
                // FACING needs more than two pages. Any canvas numbered 2 or below counts as the
                // first.
                return (this.pageCount > 2) && pageNumber > 2;
            }
            if (presentationMode == PagePresentationMode.FACING_COVER || presentationMode == PagePresentationMode.FACING_COVER_VERT) {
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
            PagePresentationMode presentationMode = owner.getPagePresentationMode();
            if (presentationMode == PagePresentationMode.SINGLE || presentationMode == PagePresentationMode.SINGLE_VERT) {
                return currentPage < this.pageCount;
            }
            if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
                return (this.pageCount > 2) && pageNumber < this.pageCount;
            }
            if (presentationMode == PagePresentationMode.FACING_COVER || presentationMode == PagePresentationMode.FACING_COVER_VERT) {
                return pageNumber < this.pageCount;
            }
            return false;
        }

        public final int getPrevPage() {
            return getPrevPageFrom(activePage);
        }

        public final int getPrevPageFrom(int current) {
            PagePresentationMode presentationMode = owner.getPagePresentationMode();
            int previous = current;
            if (presentationMode == PagePresentationMode.SINGLE || presentationMode == PagePresentationMode.SINGLE_VERT) {
                if (current > 1) {
                    previous = current - 1;
                }
            } else if (presentationMode == PagePresentationMode.FACING || presentationMode == PagePresentationMode.FACING_VERT) {
                // In FACING, pages 2 and 3 stay put, because they belong to the first pair. Cover
                // modes step back from 3 upward.
                if (current > 3) {
                    previous = current - 2;
                }
            } else if ((presentationMode == PagePresentationMode.FACING_COVER || presentationMode == PagePresentationMode.FACING_COVER_VERT)
                    && current > 2) {
                previous = current - 2;
            }
            return previous >= 0 ? previous : current;
        }

        public final int getNextPage() {
            return getNextPageFrom(activePage);
        }

        /**
         * Stops a running page scroll where it is.
         */
        public final void abortAnimation() {
            if (!owner.horizontalScroller.isFinished()) {
                owner.horizontalScroller.abortAnimation();
            }
            if (!owner.verticalScroller.isFinished()) {
                owner.verticalScroller.abortAnimation();
            }
            scrollRequested = false;
        }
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
         * progressIndicatorListener is set. The progress methods rely on this before casting
         * progressIndicatorListener to ViewControlDialog.
         */
        public final boolean isActive()
        {
            PDFViewCtrl ctrl = viewRef.get();
            DocumentConversion current = conversion;
            return current != null && current.getConversionStatus() == 1
                    && ctrl != null && ctrl.progressIndicatorListener != null;
        }

        /**
         * isWaiting becomes true only while active. It is cleared only when progressIndicatorListener is
         * non-null, and otherwise stays true.
         */
        public final void updateRenderWait(boolean active)
        {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl == null) return;
            if (isActive() && active && !isWaiting) {
                isWaiting = true;
            } else if (!active && isWaiting) {
                if (ctrl.progressIndicatorListener != null) {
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
                            PDFViewCtrl.downloaderUpdatePage(ctrl, req.pageId, req.pageNumber, req.quality);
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
                    handler.postDelayed(new RepollRunnable(this), longPollTime);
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
                ctrl.handleCanvasSizeChanged();
                ctrl.setHScrollPos(ctrl.getHScrollPos2());
                ctrl.setVScrollPos(ctrl.getRoundedVScrollPos());
                // Chained assignment: minRefZoom takes the reference page width value, and
                // maxRefZoom takes that value clamped by clampZoomToMin.
                ctrl.maxRefZoom = ctrl.clampZoomToMin(ctrl.minRefZoom = ctrl.computeRefZoom());
                ctrl.conversionProgress.showProgress();

                ctrl.refreshPages();

                // The download is finished only once the queue is fully drained. A capped or
                // unlocked pass leaves it open.
                if (renderQueue.size() == 0) {
                    finishProgress();
                }

                // At most one delayed message 0 is pending at a time. Further passes within the
                // 200 ms window do not add another.
                if (!ctrl.delayedUpdateHandler.hasMessages(0)) {
                    final int renderTime = 200;
                    ctrl.delayedUpdateHandler.sendEmptyMessageDelayed(0, renderTime);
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
                    ((ViewControlDialog) ctrl.progressIndicatorListener).setClipRect(notifier.clipBounds);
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
                ViewControlDialog viewControlDialog = (ViewControlDialog) ctrl.progressIndicatorListener;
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
                    ((ViewControlDialog) ctrl.progressIndicatorListener).showProgressDialog();
                    isProgressShown = true;

                    if (((ViewControlDialog) ctrl.progressIndicatorListener).progressBar != null) {
                        ((ViewControlDialog) ctrl.progressIndicatorListener).progressBar.setVisibility(View.INVISIBLE);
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
                if (ctrl.progressIndicatorListener != null) {
                    ViewControlDialog viewControlDialog = (ViewControlDialog) ctrl.progressIndicatorListener;
                    ProgressBar spinner = viewControlDialog.progressBar;
                    if (spinner != null) {
                        ViewGroup container = viewControlDialog.containerLayout;
                        // Removes the spinner only if it is still a child, so repeated hides do
                        // nothing extra.
                        if (container != null && container.indexOfChild(spinner) >= 0) {
                            viewControlDialog.containerLayout.removeView(viewControlDialog.progressBar);
                        }
                    }
                    // The flags are reset only when progressIndicatorListener is non-null.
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
                downloaderFinished(ctrl, pendingRequest);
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

        /**
         * Processes the queued pages once the view is neither sliding nor flinging: after a
         * document load, a layout or the end of a page animation.
         */
        public final void resume()
        {
            new RepollRunnable(this).run();
        }

        /**
         * Ends a failed conversion: the progress indicator goes and queued pages are dropped.
         */
        public final void cancel()
        {
            hideProgress();
            renderQueue.clear();
            conversion = null;
            pendingRequest = 0;
        }

        /**
         * The delayed re-poll of processQueue.
         */
        public static final class RepollRunnable implements Runnable {
            public ControlReadyNotifier notifier;

            public RepollRunnable(ControlReadyNotifier notifier) {
                this.notifier = notifier;
            }

            @Override
            public final void run() {
                PDFViewCtrl viewCtrl = this.notifier.viewRef.get();
                // The view may already be gone, and then nothing runs.
                if (viewCtrl == null) {
                    return;
                }
                if (!viewCtrl.pageSlider.isScrolling && !viewCtrl.flinging) {
                    this.notifier.processQueue();
                }
            }
        }
    }

    public class RenderCallback {

        @SuppressLint("DefaultLocale")
        private void DeluxeCreateTileProc(
                PDFViewCtrl o, int[] buffer,
                int width, int height, int tile_bytes_per_pixel,
                int page_num, long x, long y,
                int index, int tile_width, int tile_height,
                int layer, int last_tile, int tile_type,
                int sequence
        ) {

            // While isAnimating, every incoming tile is dropped before a bitmap is allocated, so
            // no memory is spent on it.
            if (isAnimating) {
                if (debugLogEnabled) {
                    logMessage(Log.INFO, String.format("Ignore Tile %d due to out of memory", index), getCallerLineNumber(false));
                } else {
                    Log.e("PDFNet", String.format("Ignore Tile %d due to out of memory", index));
                }
                return;
            }

            // During motion, full tiles for pages in the visible range are discarded. Low-res
            // previews are always accepted, so thumbnails still arrive while scrolling.
            if (isInMotion() && tile_type != TILE_TYPE_LOW_RES_PREVIEW) {
                // Do not update if this page is in current visible range
                if (page_num >= firstVisiblePage && page_num <= lastVisiblePage) {
                    return;
                }
            }

            if (buffer != null && buffer.length != 0) {

                // A reused bitmap gets the pixels copied in with a row stride of width. A new one
                // is built from the buffer. On OutOfMemoryError a redraw is scheduled and the
                // method returns before any lock is taken.
                Bitmap bitmap = BitmapPool.Holder.INSTANCE.acquire(width, height);
                if (bitmap == null) {
                    try {
                        bitmap = Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        if (debugLogEnabled) {
                            logMessage(Log.INFO, "Can't create bitmap due to out of memory:" + index, getCallerLineNumber(false));
                        } else {
                            Log.e("PDFNet", "Can't create bitmap due to out of memory:" + index);
                        }
                        memoryHandler.onOutOfMemory();
                        return;
                    }
                } else {
                    bitmap.setPixels(buffer, 0, width, 0, 0, width, height);
                }

                Rect thumbClipRect = null;
                Rect thumbPageBox = null;
                boolean bDocLocked = false;
                // Page boxes are read under the document read lock, which is released before
                // renderLock is taken, so the two are never held together here. bDocLocked keeps a
                // failed docLockRead from being followed by an unlock.
                if (tile_type == TILE_TYPE_LOW_RES_PREVIEW) {
                    try {
                        thumbClipRect = new Rect();
                        thumbPageBox = new Rect();
                        docLockRead();
                        bDocLocked = true;
                        Page page = getDoc().getPage(page_num);
                        thumbClipRect = page.getCropBox();
                        thumbPageBox = page.getBox(getPageBox());
                    } catch (Exception e) {
                        // the rectangles keep whatever values were obtained so far
                    } finally {
                        if (bDocLocked) {
                            unlockDocRead();
                        }
                    }
                }

                renderLock.lock();
                if (DEBUG) {
                    Log.i("TILES", String.format("Got tile: page %d - id %d - sequence %d", page_num, index, sequence));
                }

                // Only the first tile after e is cleared seeds d, one below its sequence, so a
                // first sequence of 5 stores 4.
                if (!tileManager.sequenceStarted) {
                    tileManager.sequenceStarted = true;
                    tileManager.pendingSequence = sequence - 1;
                }

                try {
                    if (tile_type != TILE_TYPE_LOW_RES_PREVIEW) {
                        if (tileManager.getTile(layer) == null) {
                            tileManager.addTile(layer);
                        }

                        // The 0, false and -1 here are the values AnnotBitmapProc passes as 1, its
                        // blend flag and annot_index.
                        tileManager.addItem(index, page_num, x, y, tile_width, tile_height, width, height, bitmap, null, sequence, 0, false, -1);
                    } else {
                        // handle thumbnail, this tile is the thumbnail
                        canvasRenderer.setThumbnail(page_num, bitmap, thumbClipRect, thumbPageBox);
                        if (DEBUG) {
                            Log.d(TAG, "received thumbnails for page: " + page_num);
                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError e) {
                    if (debugLogEnabled) {
                        logMessage(Log.INFO, "Will invoke purge memory when batch of tiles is done", getCallerLineNumber(false));
                    } else {
                        Log.e("PDFNet", "Will invoke purge memory when batch of tiles is done");
                    }
                    memoryHandler.onOutOfMemory();
                } finally {
                    renderLock.unlock();
                }
                // Previews only invalidate. Other tiles update page bookkeeping only when
                // last_tile is 0; otherwise nothing is invalidated for them here.
                if (tile_type == TILE_TYPE_LOW_RES_PREVIEW) {
                    postInvalidate();
                } else if (last_tile == 0) {
                    // In this file, bitmapLock guards contentChanged, bufferedPageRects and annotList.
                    bitmapLock.lock();
                    try {
                        contentChanged = true;
                        android.graphics.Rect r = bufferedPageRects.get(page_num);

                        if (r != null) {
                            // While an animator exists and its d is false, the page is queued in
                            // annotList and its rect is kept. Otherwise the rect is handed off and
                            // removed, and annotList is cleared once no rects remain.
                            if (animator != null && !animator.done) {
                                annotList.add(page_num);
                            } else {
                                RectPool.Holder.INSTANCE.release(r);
                                bufferedPageRects.remove(page_num);
                                if (bufferedPageRects.size() == 0) {
                                    annotList.clear();
                                }
                            }
                        }
                    } finally {
                        bitmapLock.unlock();
                    }

                    // Only final-render tiles send what=1, which makes DelayedUpdateHandler also
                    // call onRenderingFinished. Progressive and offscreen tiles only invalidate.
                    if (tile_type == TILE_TYPE_FINAL_RENDER) {
                        delayedUpdateHandler.sendEmptyMessage(1);
                    }
                    postInvalidate();
                }

                // Diagnostics only. Dividing by 0x100000 gives whole MiB and truncates, so
                // 52,428,800 bytes logs as 50MB.
                if (debugLogEnabled || DEBUG) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        activityManager.getMemoryInfo(mi);
                        if (debugLogEnabled) {
                            logMessage(1, "available memory size: " + mi.availMem / 0x100000L + "MB"
                                    + ", native heap allocated size: " + Debug.getNativeHeapAllocatedSize() / 0x100000L + "MB", getCallerLineNumber(false));
                        }
                    }

                    if (DEBUG) {
                        Log.v("MemorySize", "available memory size: " + mi.availMem / 0x100000L + "MB");
                        Log.v("MemorySize", "native heap allocated size: " + Debug.getNativeHeapAllocatedSize() / 0x100000L + "MB");
                    }
                }
            } else {
                if (debugLogEnabled) {
                    logMessage(Log.INFO, String.format("Null buffer, will invoke purge memory", index), getCallerLineNumber(false));
                } else {
                    Log.e("PDFNet", "not enough memory to allocate the bitmap");
                }
                memoryHandler.onOutOfMemory();
            }
        }

        @SuppressLint("DefaultLocale")
        private void AnnotBitmapProc(
                PDFViewCtrl o, int type,
                int[] buffer, int width, int height, int bytes_per_pixel,
                int page_num, int annot_index, long page_obj_num,
                long abs_x_corner, long abs_y_corner, int wd, int ht,
                int memory_limit_reached, int sequence
        ) {
            try {
                if (DEBUG) {
                    Log.d("annotlayer", "operation: " + type);
                    Log.d("annotlayer", String.format("w: %d, h: %d, pg: %d", width, height, page_num));
                    Log.d("annotlayer", String.format("annot_index %d, key %d, x: %d, y: %d, xOff: %d, yOff: %d", annot_index, page_obj_num, abs_x_corner, abs_y_corner, wd, ht));
                }

                // Resize and reindex are skipped when g rejects the sequence, and this check runs
                // before renderLock is taken.
                if (type == ANNOT_OPERATION_RESIZE_ANNOT_BITMAP) {
                    if (!tileManager.isCurrentSequence(sequence)) {
                        return;
                    }
                    renderLock.lock();
                    try {
                        tileManager.resizeItem(page_obj_num, page_num,
                                wd, ht,
                                (int) abs_x_corner, (int) abs_y_corner,
                                width, height);
                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    } finally {
                        renderLock.unlock();
                    }
                } else if (type == ANNOT_OPERATION_REINDEX_ANNOT_BITMAP) {
                    if (!tileManager.isCurrentSequence(sequence)) {
                        return;
                    }
                    renderLock.lock();
                    try {
                        TileManager manager = tileManager;
                        // A negative page or object number skips the reindex. Only the width field
                        // m is changed before the tile is put back into the layer-1 map.
                        if (page_num >= 0 && page_obj_num >= 0L) {
                            PageItem tile = manager.findItem(page_num, page_obj_num, 1);
                            if (tile != null) {
                                tile.bitmapWidth = width;
                                manager.getLayer(page_num, 1).tiles.put(tile, tile);
                            }
                        }
                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    } finally {
                        renderLock.unlock();
                    }
                } else if (type == ANNOT_OPERATION_REMOVE_ANNOT_BITMAP) {
                    removeTileProc(-1, page_obj_num, page_num, sequence, 1);
                } else if (type == ANNOT_OPERATION_CLEAR_ALL_ANNOT_BITMAPS) {
                    // Passing -1 for both the object and the page clears every annotation tile.
                    removeTileProc(-1, -1, -1, sequence, 1);
                } else if (type == ANNOT_OPERATION_ANNOT_RENDERS_COMPLETE) {
                    // what=0 refreshes pages without notifying onRenderingFinished.
                    delayedUpdateHandler.sendEmptyMessage(0);
                    postInvalidate();
                } else {
                    // Draw operations use the same drop rules as page tiles, except that the
                    // motion check applies to every type here because there is no preview
                    // exemption.
                    if (isAnimating) {
                        if (debugLogEnabled) {
                            logMessage(Log.INFO, String.format("Ignore annotation %d due to out of memory", annot_index), getCallerLineNumber(false));
                        } else {
                            Log.e("PDFNet", String.format("Ignore annotation %d due to out of memory", annot_index));
                        }
                        return;
                    }

                    if (isInMotion()) {
                        // Do not update if this page is in current visible range
                        if (page_num >= firstVisiblePage && page_num <= lastVisiblePage) {
                            return;
                        }
                    }

                    if (buffer == null || buffer.length == 0) {
                        if (debugLogEnabled) {
                            logMessage(Log.INFO, String.format("Null buffer, will invoke purge memory", annot_index), getCallerLineNumber(false));
                        } else {
                            Log.e("PDFNet", "not enough memory to allocate the bitmap");
                        }
                        memoryHandler.onOutOfMemory();
                    } else {
                        AnnotPainter painter = null;
                        Bitmap bitmap = null;
                        // Only the two bitmap types get a bitmap. Vector types build the painter
                        // straight from the int buffer and leave bitmap null. Any other draw type
                        // leaves both null and still reaches addTile.
                        if (type == ANNOT_OPERATION_NORMAL_ANNOT_BITMAP || type == ANNOT_OPERATION_MULT_BLEND_ANNOT_BITMAP) {
                            bitmap = BitmapPool.Holder.INSTANCE.acquire(width, height);
                            if (bitmap == null) {
                                try {
                                    bitmap = Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError e) {
                                    if (debugLogEnabled) {
                                        logMessage(Log.INFO, "Can't create bitmap due to out of memory:" + annot_index, getCallerLineNumber(false));
                                    } else {
                                        Log.e("PDFNet", "Can't create bitmap due to out of memory:" + annot_index);
                                    }
                                    memoryHandler.onOutOfMemory();
                                    return;
                                }
                            } else {
                                bitmap.setPixels(buffer, 0, width, 0, 0, width, height);
                            }

                            painter = new AnnotPainter(bitmap);
                            // The +0.5 is added to ints and then truncated toward zero, so it
                            // changes only negative offsets. With wd=10 and width=200 the span is
                            // 10 to 210; with wd=-3 the left edge becomes (int)(-2.5) = -2.
                            painter.bounds = new android.graphics.Rect(
                                    (int) (wd + 0.5),
                                    (int) (ht + 0.5),
                                    (int) (wd + width + 0.5),
                                    (int) (ht + height + 0.5)
                            );
                        } else if (type == ANNOT_OPERATION_NORMAL_ANNOT_VECTOR || type == ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR) {
                            painter = new AnnotPainter(buffer);
                            painter.setMultiplyBlend(type == ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR);
                            // Vector painters are placed at the absolute corner and use wd and ht
                            // as their size. The bitmap branch above uses wd and ht as offsets
                            // instead.
                            painter.bounds = new android.graphics.Rect((int) abs_x_corner, (int) abs_y_corner, (int) (wd + abs_x_corner), (int) (ht + abs_y_corner));
                        }

                        renderLock.lock();
                        if (DEBUG) {
                            Log.i("annotlayer", String.format("Got tile: page %d - index %d - sequence %d", page_num, annot_index, sequence));
                        }

                        try {
                            Log.d("annotlayer", "addTile core w: " + width + " h:" + height);
                            tileManager.addItem(page_obj_num, page_num, wd, ht,
                                    (int) abs_x_corner, (int) abs_y_corner, width, height, bitmap, painter, sequence, 1,
                                    type == ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR || type == ANNOT_OPERATION_MULT_BLEND_ANNOT_BITMAP, annot_index);
                        } catch (Exception e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        } catch (OutOfMemoryError e) {
                            if (debugLogEnabled) {
                                logMessage(Log.INFO, "Will invoke purge memory when batch of tiles is done", getCallerLineNumber(false));
                            } else {
                                Log.e("PDFNet", "Will invoke purge memory when batch of tiles is done");
                            }
                            memoryHandler.onOutOfMemory();
                        } finally {
                            renderLock.unlock();
                        }
                        // The listener is notified even after a caught exception or
                        // OutOfMemoryError, and the painter may be null.
                        ViewEventListener listener = toolManager;
                        if (listener != null) {
                            listener.onAnnotPainterUpdated(page_num, page_obj_num, AnnotPainter.copy(painter));
                        }
                    }
                }
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        private void ErrorReportProcCallback(String error_report) {
            // Callbacks hand their payload to a handler, so it is processed on that handler's
            // thread. Thread.yield is only a scheduling hint.
            Thread.yield();

            Message message = new Message();
            message.setTarget(statusHandler);
            Vector<String> v = new Vector<>();
            v.add(error_report);
            message.obj = v;
            message.sendToTarget();
        }

        private void FindTextProcCallback(boolean found, long found_doc_context) {
            Thread.yield();

            Message message = new Message();
            message.setTarget(findTextResultHandler);
            // The receiving handler gets a Vector with the boxed found flag at index 0 and the
            // Selection at index 1.
            Selection handle = new Selection(found_doc_context);
            Vector<Object> v = new Vector<>();
            v.add(found);
            v.add(handle);
            message.obj = v;
            message.sendToTarget();
        }

        private void DoActionCompletedCallback(PDFViewCtrl ctrl, long action_obj) {
            Thread.yield();

            Action action = new Action(action_obj, null);
            Message message = new Message();
            message.setTarget(actionCompletedHandler);
            Vector<Object> v = new Vector<>();
            v.add(action);
            message.obj = v;
            message.sendToTarget();
        }

        /**
         * Returns the full remaining heap headroom, not headroom minus the 10MB reserve, or 0 once
         * headroom drops below 10MB. With a 256MB max heap, 250MB allocated gives 6MB, so 0 is
         * returned; 200MB allocated returns 56MB, not 46MB.
         */
        private long GetAvailableTileBytes() {

            long max_heap_size = Runtime.getRuntime().maxMemory();
            if (debugLogEnabled) {
                logMessage(1, "getAllowedMaxHeapSize: " + max_heap_size, getCallerLineNumber(true));
            }

            long allocated_heap_size = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            if (debugLogEnabled) {
                logMessage(1, "getAllocatedHeapSize: " + allocated_heap_size, getCallerLineNumber(true));
            }

            // at least 10MB of heap must stay free, otherwise nothing is available for tiles
            long UI_size = 10 * 0x100000L;

            long available_size = 0;
            if (max_heap_size - allocated_heap_size >= UI_size) {
                available_size = max_heap_size - allocated_heap_size;
            }
            if (debugLogEnabled) {
                logMessage(1, "getAvailableHeapSize: " + available_size, getCallerLineNumber(true));
            }
            return available_size;
        }

        /**
         * These codes are compared directly with the tile_type argument, so changing a value
         * changes which branch a tile takes.
         */
        private static final int TILE_TYPE_FINAL_RENDER = 0;
        private static final int TILE_TYPE_PROGRESSIVE_RENDER = 1;
        private static final int TILE_TYPE_OFFSCREEN_RENDER = 2;
        private static final int TILE_TYPE_LOW_RES_PREVIEW = 3;

        private static final int ANNOT_OPERATION_NORMAL_ANNOT_BITMAP = 0x01;
        private static final int ANNOT_OPERATION_MULT_BLEND_ANNOT_BITMAP = 0x02;
        private static final int ANNOT_OPERATION_NORMAL_ANNOT_VECTOR = 0x03;
        private static final int ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR = 0x04;
        /**
         * Codes from 0x80 up are handled without reading the buffer; lower codes draw it.
         */
        private static final int ANNOT_OPERATION_RESIZE_ANNOT_BITMAP = 0x80;
        private static final int ANNOT_OPERATION_REMOVE_ANNOT_BITMAP = 0x81;
        private static final int ANNOT_OPERATION_CLEAR_ALL_ANNOT_BITMAPS = 0x82;
        private static final int ANNOT_OPERATION_ANNOT_RENDERS_COMPLETE = 0x83;
        private static final int ANNOT_OPERATION_REINDEX_ANNOT_BITMAP = 0x84;
    

		private void OnRequestRenderInWorkerThreadCallback() {}

		private void CreateTileProc(
			PDFViewCtrl pdfView, int[] buffer, int doc_id, int pageNum, int stride, int width,
			int height, long page_handle, boolean needsAlphaChannel, boolean imageInitialized, int rotate,
			boolean thumbRequest, int pageToRenderID, int page_rotation,
			int draw_rect_x1, int draw_rect_x2, int draw_rect_y1, int draw_rect_y2) {
		}

		private void RemoveTileProc(int docID, long pageHandle, int pageNum, int sequence){
			// This always passes req_flag 0, so every call through here sets clearRequested and
			// overwrites the recorded sequence.
			removeTileProc(docID, pageHandle, pageNum, sequence, 0);
		}

		private void RenderBegin( final PDFViewCtrl pdfView, boolean interactive ) {
			// The pending message is removed first so that only one delayed message 0 is ever
			// queued. It fires longAnimDuration ms later unless RenderEnd cancels it.
			progressiveRenderHandler.removeMessages(0);
			progressiveRenderHandler.sendEmptyMessageDelayed(0, longAnimDuration);
			if ( interactive && dialogHost != null ) {
				// Message 0 on begin is paired with message 1 in RenderEnd, and both are sent only
				// for interactive renders while dialogHost is set.
				progressIndicatorHandler.sendEmptyMessage(0);
			}
		}

		private void RenderEnd( boolean interactive ) {
			progressiveRenderHandler.removeMessages(0);
			if ( interactive && dialogHost != null ) {
				progressIndicatorHandler.sendEmptyMessage(1);
			}
		}

		private void ThumbAsyncHandlerProc(int status, boolean is_thumb, int[] buf, int width, int height) {
			Thread.yield();
			Message m = new Message();
			m.setTarget(thumbAsyncHandler);
			// Only thumbnail results are posted. The receiver reads the Vector by position:
			// status, buffer, width, height.
			if (is_thumb) {
				Vector<Object> msg = new Vector<Object>();
				msg.add(status);
				msg.add(buf);
				msg.add(width);
				msg.add(height);
				m.obj = msg;
				m.sendToTarget();
			}
		}

		/**
		 * Every path through here acquires renderLock first and releases it before returning.
		 * The branches are chosen by the signs of pageNum, page_cache_handle and opaque_cookie.
		 */
		private void removeTileProc(
			int pageNum, long page_cache_handle, int opaque_cookie, int sequence_num,
			final int req_flag) {
			renderLock.lock();

			// A req_flag of 0 marks a clear as requested and records its sequence. A req_flag of 1
			// proceeds only for the current sequence.
			if (req_flag == 0) {
				tileManager.clearRequested = true;
				tileManager.sequence = sequence_num;
			} else if ( req_flag == 1 && !tileManager.isCurrentSequence(sequence_num) ) {
				renderLock.unlock();
				return;
			}

			try {
				if ( opaque_cookie <= 0 || page_cache_handle > 0 ) {
					if (tileManager.isCancelled(req_flag)) return;

					if ( pageNum < 0 && page_cache_handle < 0 ) { // clear cache
						if ( DEBUG )
							Log.i("TILES", String.format("Removing all tiles - sequence %d, doc %s",
									sequence_num, doc.getDocId()));
						tileManager.removeAll(req_flag);
						if ( req_flag == 1 ) {
							tileManager.pendingSequence = sequence_num;
						}
					} else if ( pageNum < 0 && page_cache_handle >= 0 && opaque_cookie > 0 ) {
						if ( req_flag == 1 )
							tileManager.removeTiles(opaque_cookie, page_cache_handle, sequence_num, req_flag);
					} else if ( pageNum > 0 && page_cache_handle < 0 ) { // clear all tiles for page
						double[] pages = getPageRects(pageNum);
						// getPageRects yields five doubles per page, and the first of each group
						// is read as the page number. For example, 10 entries remove two pages.
						for( int i=0, count = pages.length; i<count; i+=5 ) {
							if (DEBUG)
								Log.i("TILES", String.format("Removing page %d - sequence %d, doc %s", (int) pages[i], sequence_num, doc.getDocId()));
							tileManager.removePage((int) pages[i], req_flag);
						}
					} else if ( pageNum >= 0 && page_cache_handle >= 0 ) { // clear tile
						tileManager.removeTiles(opaque_cookie, page_cache_handle, sequence_num, req_flag);
						if ( DEBUG ) {
							int tileCount = 0;
							for (int i = 0, count = tileManager.pages.size(); i < count; i++) {
								int key = tileManager.pages.keyAt(i);
								tileCount += tileManager.pages.get(key).tiles.size();
							}
							Log.i("TILES", String.format("Removing page %d - id %d, sequence %d, tile count %d, doc %s",
									opaque_cookie, page_cache_handle, sequence_num, tileCount,
									doc.getDocId()));
						}
					}
				} else { // clear thumbnail
					// This branch is reached only when opaque_cookie > 0 and page_cache_handle <=
					// 0. The buffer goes back to the shared pool before the entry is dropped, and
					// the remove runs even when no thumbnail is stored.
					CanvasRenderer renderer = canvasRenderer;
					ThumbnailData thumb = (ThumbnailData) ((SparseArray) renderer.thumbnails).get(opaque_cookie);
					if ( thumb != null ) {
						BufferPool.Holder.INSTANCE.recycle(thumb.buffer);
					}
					((SparseArray) renderer.thumbnails).remove(opaque_cookie);
					if ( DEBUG )
						Log.i("TILES", String.format("Removing thumb - id %d, thumb count %d, doc %s",
								opaque_cookie, ((SparseArray) canvasRenderer.thumbnails).size(),
								doc.getDocId()));
				}
			} catch(Exception e) {
				Log.e("TILES", "Error in remove tile proc!!!! "+e.toString());
			} finally {
				renderLock.unlock();
			}
		}

		private void PartDownloadedProcCallback(final int status, final long pageHandle, final int errorCode, final int allowedPassword, final String contentType, final PDFViewCtrl pdfView)
		{
			Thread.yield();
			Message m = new Message();
			m.setTarget(downloadEventHandler);
			Vector<Object> msg = new Vector<Object>();
			msg.add(status);
			msg.add(pageHandle);
			msg.add(errorCode);
			msg.add(allowedPassword);
			msg.add(contentType);
			// conversionSeq is captured at send time, so the receiver sees the sequence that was
			// current when the download callback ran.
			msg.add(conversionSeq);
			m.obj = msg;
			m.sendToTarget();
		}
    }

    public static class PrivateDownloader {

        public static void partDownloadRequested(long request, long response) {
            // Zero native handles mean there is nothing to read or answer, so no response fields
            // are written.
            if ( request == 0L || response == 0L ) return;
            String body_data = "";
            HttpURLConnection connection = null;
            boolean read_response = false;
            Obj request_obj = Obj.create( request, null );
            Obj response_obj = Obj.create( response, null );
            try {
				Obj url_obj = request_obj.findObj("url");
				// Without a url the request ends here with no status or message in the response.
				if ( url_obj == null ) return;
				String url_str = url_obj.getAsString();

				String method_str = request_obj.findObj("method").getAsString();
                URL url = new URL(url_str);
                connection = (HttpURLConnection) url.openConnection();

                if ( method_str.equalsIgnoreCase("head") ) {
                    connection.setRequestMethod("HEAD");
				} else if ( method_str.equalsIgnoreCase("get") ) {
                    connection.setRequestMethod("GET");
                    read_response = true;
                } else if ( method_str.equalsIgnoreCase("post") ) {
                    connection.setRequestMethod("POST");
                    read_response = true;
                    connection.setDoOutput(true);
                } else {
                    String error_str = "Unsupported HTTP Method called";
                    response_obj.putString("message", error_str);
                    return;
                }
                Obj headers_obj = request_obj.findObj("headers");
                if ( headers_obj != null ) {
                    DictIterator i = headers_obj.getDictIterator();
                    while( i.hasNext() ) {
                        connection.setRequestProperty(i.key().getName(), i.value().getAsString() );
                        // The iterator is advanced only after the current key and value are copied
                        // into a request header.
                        i.next();
                    }
                }
                Obj body_obj = request_obj.findObj("body");

                if ( body_obj != null ) {
                    byte[] body_buf = Obj.GetBuffer(body_obj.handle);
                    // Fixed-length mode must be set before getOutputStream(), and it must equal
                    // the exact number of bytes written.
                    connection.setFixedLengthStreamingMode(body_buf.length);
                    try (OutputStream out = new BufferedOutputStream(connection.getOutputStream())) {
                        out.write(body_buf);
                        out.flush();
                    }
                }
                int status = connection.getResponseCode();
                response_obj.putNumber( "status", status );
                Obj headers = response_obj.putDict("headers");
                Iterator<Map.Entry<String, List<String>>> iterator = connection.getHeaderFields().entrySet().iterator();
                while( iterator.hasNext() ) {
                    Map.Entry<String, List<String>> header = iterator.next();
                    String name = header.getKey();
                    // getHeaderField(name) returns a single value, so a repeated header keeps only
                    // one value.
                    String value = connection.getHeaderField(name);
                    headers.putString( name, value );
                }
                // HEAD never reads a body, and GET or POST read one only for 200 or 206.
                if ( read_response && ( status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL ) ) {
                    int content_length = connection.getContentLength();
                    byte [] body_buffer = null;
                    if ( content_length > 0 ) {
                        try ( InputStream in = connection.getInputStream() ) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] data = new byte[1024];
                            int remaining = content_length;
                            int count;
                            // Each read is capped at the bytes still expected, so no more than
                            // content_length is consumed. For example, 2500 bytes are read as
                            // 1024, 1024 and 452.
                            while (remaining > 0 && (count = in.read(data, 0, Math.min(data.length, remaining))) != -1) {
                                out.write(data, 0, count);
                                remaining -= count;
                            }
                            // A stream that ends early raises EOFException, which is handled by
                            // the IOException branch below.
                            if (remaining > 0) {
                                throw new EOFException();
                            }
                            body_buffer = out.toByteArray();
                        }
                    } else {
                        try ( InputStream in = connection.getInputStream() ) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] data = new byte[1024];
                            int count;
                            while ((count = in.read(data)) != -1) {
                                out.write(data, 0, count);
                            }
                            body_buffer = out.toByteArray();
                        }
                    }
                    if ( body_buffer != null ) {
                        // The body is stored as raw bytes under response_body, and its byte count
                        // goes under response_length.
                        Obj.PutString( response_obj.handle, "response_body", body_buffer );
                        response_obj.putNumber( "response_length", body_buffer.length );
                    }
                }
            } catch ( IOException e ) {
				if ( connection != null ) {
					// On I/O failure the server's error stream becomes the reported message, or the
					// exception itself when there is none (as for a body that ends early).
					body_data = readStream( connection.getErrorStream() );
					if ( body_data.isEmpty() ) body_data = e.toString();
					Log.e("PDFNet", body_data);
				}
            } catch (Exception e) {
                body_data = e.getMessage();
				// A null exception message leaves body_data null, so no error is reported.
				if ( body_data != null )
					Log.e( "PDFNet", body_data );
            } finally {
                if ( connection != null )
                    connection.disconnect();
                // report back errors
                try {
                    // Any non-empty error text replaces an earlier status with 400.
                    if ( body_data != null && body_data.length() > 0 ) {
                        response_obj.putNumber("status", HttpURLConnection.HTTP_BAD_REQUEST);
                        response_obj.putString("message", body_data);
                    }
                } catch (Exception e) {
                    body_data = e.getMessage();
                    if ( body_data != null )
                        Log.e( "PDFNet", e.getMessage() + '\n' + body_data );
                }
            }
        }
    }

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
                ctrl.ignoreNextTap = true;
            }
        }

        public LongPressHandler(PDFViewCtrl ctrl) {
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
                ctrl.conversionProgress.resume();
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
     * Runs a tick and reschedules itself after the timer interval.
     */
    public static final class ProgressiveRenderHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null) {
                PDFViewCtrl.runProgressiveRender(ctrl);
                // The delay counts from the end of the tick, so a slow tick lengthens the period.
                // The current purgeDelay is read on each pass, so a new value applies from the
                // next tick. The loop continues until the view is collected or the queued message
                // is removed.
                sendEmptyMessageDelayed(0, ctrl.purgeDelay);
            }
        }

        public ProgressiveRenderHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }
    }

    /**
     * Frees the engine's render memory after an allocation failed, then asks for the view to be
     * rendered again. Requests made before the message is handled collapse into one.
     */
    public static final class MemoryHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        public MemoryHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }

        public final void onOutOfMemory() {
            if (!hasMessages(0)) {
                sendEmptyMessage(0);
            }
        }

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null && ctrl.nativeHandle != 0L) {
                PurgeMemory(ctrl.nativeHandle);
                ctrl.requestRendering();
            }
        }
    }

    /**
     * Tells the view listeners which page is current, which pages are visible and where the view
     * is scrolled, after a layout or a redraw.
     */
    public static final class LayoutHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        public LayoutHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null && ctrl.doc != null && ctrl.viewListeners != null) {
                int page = ctrl.getCurrentPage();
                int[] pages = ctrl.getVisiblePages();
                for (ViewListener listener : ctrl.viewListeners) {
                    listener.onViewChanged(page, pages, ctrl.getScrollX(), ctrl.getScrollY());
                }
            }
        }
    }

    /**
     * Renders the view at the current zoom once a pinch has held still for the timeout.
     */
    public static final class ScaleTimeoutHandler extends Handler {
        public final WeakReference<PDFViewCtrl> viewRef;

        public ScaleTimeoutHandler(PDFViewCtrl ctrl) {
            viewRef = new WeakReference<>(ctrl);
        }

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl ctrl = viewRef.get();
            if (ctrl != null && ctrl.doc != null) {
                ctrl.requestRendering();
            }
        }
    }

    public static final class DelayedUpdateHandler extends Handler {

        public final WeakReference<PDFViewCtrl> mL;

        public DelayedUpdateHandler(PDFViewCtrl l) {
            mL = new WeakReference<>(l);
        }

        @Override
        public final void handleMessage(Message msg) {
            PDFViewCtrl l = mL.get();
            if (null != l) {
                l.refreshPages();
                // what=1 marks a finished final render; any other value only refreshes.
                if (msg.what == 1) {
                    ViewEventListener listener = l.toolManager;
                    if (null != listener) {
                        listener.onRenderingFinished();
                    }
                }
            }
        }
    }

    public static final class FindTextProgressHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                // Progress is scaled to a percentage and truncated, so the end callback fires for
                // any non-negative progress and only a negative value suppresses it. The single
                // listener is told before the list.
                if (v.textSearchListener != null && (int) (PDFViewCtrl.findTextProgress(v) * 100.0F) >= 0) {
                    v.textSearchListener.onTextSearchEnd();
                }
                ArrayList<TextSearchListener> listeners = v.textSearchListeners;
                if (listeners != null) {
                    for (TextSearchListener listener : listeners) {
                        if ((int) (PDFViewCtrl.findTextProgress(v) * 100.0F) >= 0) {
                            listener.onTextSearchEnd();
                        }
                    }
                }
            }
        }

        public FindTextProgressHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class ActionCompletedHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null && v.actionCompletedListener != null) {
                Object obj = message.obj;
                // Only the first element is used and it must be an Action, or the cast throws.
                if (obj instanceof Vector) {
                    Action action = (Action) ((Vector) obj).elementAt(0);
                    v.actionCompletedListener.onActionCompleted(action);
                }
            }
        }

        public ActionCompletedHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class ThumbAsyncHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null && v.thumbAsyncListeners != null) {
                Object obj = message.obj;
                if (obj instanceof Vector) {
                    // Payload layout is [page, pixel buffer, width, height]; every listener
                    // receives the same buffer array.
                    Vector arr = (Vector) obj;
                    int page = (Integer) arr.elementAt(0);
                    int[] buffer = (int[]) arr.elementAt(1);
                    int width = (Integer) arr.elementAt(2);
                    int height = (Integer) arr.elementAt(3);
                    for (ThumbAsyncListener listener : v.thumbAsyncListeners) {
                        listener.onThumbReceived(page, buffer, width, height);
                    }
                }
            }
        }

        public ThumbAsyncHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class StatusHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null && v.errorReportListener != null) {
                Object obj = message.obj;
                // The payload contents are not read; any Vector triggers the callback.
                if (obj instanceof Vector) {
                    v.errorReportListener.onErrorReported();
                }
            }
        }

        public StatusHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class DownloadEventHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        // message object: [state, doc handle, page number, last page number, path, conversion sequence]
        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                Object obj = message.obj;
                if (obj instanceof Vector) {
                    Vector arr = (Vector) obj;
                    int stateValue = (Integer) arr.elementAt(0);
                    DownloadState state = DownloadState.valueMap.get(stateValue);
                    Long handle = (Long) arr.elementAt(1);
                    Integer pageNo = (Integer) arr.elementAt(2);
                    Integer lastPageNo = (Integer) arr.elementAt(3);
                    String path = (String) arr.elementAt(4);
                    // Events from an earlier run are dropped before any state is touched.
                    if ((Integer) arr.elementAt(5) != v.conversionSeq) {
                        Log.i("UNIVERSAL", "Got Event for conversion but sequence number doesn't match");
                        return;
                    }
                    DownloadState failed = DownloadState.FAILED;
                    // FAILED skips the document check, so a failure is never filtered out here;
                    // every other state must belong to the document being downloaded.
                    if (state != failed && !PDFViewCtrl.isDownloaderCorrectDoc(v, handle)) {
                        return;
                    }
                    if (state == DownloadState.PAGE) {
                        ControlReadyNotifier tracker = v.conversionProgress;
                        long docHandle = handle;
                        int page = pageNo;
                        int lastPage = lastPageNo;
                        tracker.renderQueue.add(new ControlReadyNotifier.RenderRequest(docHandle, page, lastPage));
                        // The page is queued first and rendered only while the user is neither
                        // scrolling nor flinging; otherwise it waits in pendingPages.
                        if (!v.touchState.scrolling && !v.flinging) {
                            v.conversionProgress.processQueue();
                        }
                        // Counting happens only outside a conversion. With lastPageCount 10, an
                        // eleventh PAGE event leaves the count at 10.
                        if (v.conversionProgress.conversion == null) {
                            int downloaded = ++v.downloadedPages;
                            int total = v.lastPageCount;
                            if (downloaded > total) {
                                v.downloadedPages = total;
                            }
                        }
                    } else if (state == DownloadState.THUMB) {
                        PDFViewCtrl.updateDownloaderThumb(v, handle, pageNo, lastPageNo);
                    } else if (state == DownloadState.OUTLINE) {
                        PDFViewCtrl.updateDownloaderOutline(v, handle);
                    } else if (state == DownloadState.FINISHED) {
                        // The handle is stored first so a finish deferred by scrolling or flinging
                        // can still complete later.
                        v.conversionProgress.pendingRequest = handle;
                        if (!v.touchState.scrolling && !v.flinging) {
                            v.conversionProgress.finishProgress();
                        }
                    } else if (state == failed) {
                        ControlReadyNotifier tracker = v.conversionProgress;
                        // With no conversion active, a failure only reaches the download listeners
                        // below.
                        if (tracker.conversion != null) {
                            tracker.cancel();
                            CopyOnWriteArrayList<ConversionListener> listeners = v.conversionListeners;
                            if (listeners != null) {
                                for (ConversionListener listener : listeners) {
                                    listener.onConversionEvent(ConversionEvent.FAILED, 0);
                                }
                            }
                        }
                    } else if (state == DownloadState.OPENED) {
                        PDFViewCtrl.downloaderOpened(v, handle);
                        try {
                            long docHandle = handle;
                            PDFDoc currentDoc = v.doc;
                            // Reuses the current document if one is set, otherwise wraps the
                            // native handle. If no document is set after opening, for example
                            // because a password is still needed, the exception is caught below
                            // and lastPageCount keeps its old value.
                            v.setDocHelper(currentDoc == null ? new PDFDoc(docHandle) : currentDoc, true);
                            if (v.doc == null) {
                                throw new PDFNetException("Unknown", 0L, "com.soldebex.pdf.PDFViewCtrl", "openURL()",
                                        "openURL(): unknow error, missing password?");
                            }
                            v.lastPageCount = v.getPageCount();
                        } catch (PDFNetException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // FINISHED and FAILED both end the download, whatever branch ran above.
                    DownloadState finished = DownloadState.FINISHED;
                    if (state == finished || state == DownloadState.FAILED) {
                        v.downloadInProgress = false;
                    }
                    // While a conversion is active no download listener or tool manager callback
                    // runs and no refresh is scheduled. OPENED is never forwarded to listeners; an
                    // unknown state that got this far matches none of these but still schedules a
                    // refresh.
                    if (v.conversionProgress.conversion == null) {
                        if (state == DownloadState.PAGE || state == finished || state == DownloadState.NAMED_DESTS
                                || state == DownloadState.THUMB || state == DownloadState.OUTLINE
                                || state == DownloadState.FAILED) {
                            CopyOnWriteArrayList<DownloadListener> listeners = v.downloadListeners;
                            if (listeners != null) {
                                for (DownloadListener listener : listeners) {
                                    listener.onDownloadEvent(state, v.lastPageCount, path);
                                }
                            }
                            ViewEventListener toolManager = v.toolManager;
                            if (toolManager != null) {
                                toolManager.onDocumentDownloadEvent(state, pageNo, v.downloadedPages,
                                        v.lastPageCount, path);
                            }
                        }
                        // At most one refresh is pending at a time, so a burst of events within
                        // 200 ms yields a single refresh.
                        if (!v.delayedUpdateHandler.hasMessages(0)) {
                            v.delayedUpdateHandler.sendEmptyMessageDelayed(0, 200L);
                        }
                    }
                }
            }
        }

        public DownloadEventHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class FindTextResultHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            SearchResult invalidInput = SearchResult.INVALID_INPUT;
            SearchResult notFound = SearchResult.NOT_FOUND;
            SearchResult canceled = SearchResult.CANCELED;
            SearchResult found = SearchResult.FOUND;
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                Object obj = message.obj;
                if (obj instanceof Vector) {
                    Vector arr = (Vector) obj;
                    int isInvalid = 0;
                    boolean returnVal = (Boolean) arr.elementAt(0);
                    Selection selection = (Selection) arr.elementAt(1);
                    // The pending count drops for every result, found or not.
                    synchronized (ctrlRef.get()) {
                        v.pendingFindCount--;
                    }
                    // The progress thread is stopped and queued progress messages with what 0 are
                    // removed before any result is reported.
                    Thread thread = v.findTextThread;
                    if (thread != null) {
                        thread.interrupt();
                    }
                    v.findTextProgressHandler.removeMessages(0);
                    if (returnVal) {
                        v.selectFoundText(selection);
                        // In non-continuous modes the view snaps to the page holding the match
                        // before scrolling.
                        if (!v.isContinuousMode(v.presentationMode)) {
                            v.alignToPage();
                        }
                        v.scrollTo(v.getHScrollPos2(), v.getRoundedVScrollPos());
                        v.invalidate();
                        TextSearchListener listener = v.textSearchListener;
                        if (listener != null) {
                            listener.onTextSearchResult(found);
                        }
                        ArrayList<TextSearchListener> listeners = v.textSearchListeners;
                        if (listeners != null) {
                            for (TextSearchListener l : listeners) {
                                l.onTextSearchResult(found);
                            }
                            // When the listener list exists the method returns here; the outcome
                            // is the same as falling through.
                            return;
                        }
                    } else {
                        int isCanceled;
                        // Both flags are cleared as they are read, so the next search starts
                        // without them. Cancellation outranks invalid input, which outranks not
                        // found.
                        synchronized (this) {
                            if (v.findTextCanceled) {
                                v.findTextCanceled = false;
                                isCanceled = 1;
                            } else {
                                isCanceled = 0;
                            }
                            if (v.findInvalidInput) {
                                v.findInvalidInput = false;
                                isInvalid = 1;
                            }
                        }
                        TextSearchListener listener = v.textSearchListener;
                        if (listener != null) {
                            if (isCanceled != 0) {
                                listener.onTextSearchResult(canceled);
                            } else if (isInvalid != 0) {
                                listener.onTextSearchResult(invalidInput);
                            } else {
                                listener.onTextSearchResult(notFound);
                            }
                        }
                        ArrayList<TextSearchListener> listeners = v.textSearchListeners;
                        if (listeners != null) {
                            for (TextSearchListener l : listeners) {
                                if (isCanceled != 0) {
                                    l.onTextSearchResult(canceled);
                                    continue;
                                }
                                if (isInvalid != 0) {
                                    l.onTextSearchResult(invalidInput);
                                    continue;
                                }
                                l.onTextSearchResult(notFound);
                            }
                        }
                    }
                }
            }
        }

        public FindTextResultHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class CustomEventHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                ViewEventListener toolManager = v.toolManager;
                if (toolManager != null) {
                    // The event payload is not used; the tool manager always receives null.
                    toolManager.onCustomEvent(null);
                }
            }
        }

        public CustomEventHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class SingleTapConfirmedHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                ViewEventListener toolManager = v.toolManager;
                if (toolManager != null) {
                    toolManager.onPostSingleTapConfirmed();
                }
            }
        }

        public SingleTapConfirmedHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class DeferredLayoutHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        public DeferredLayoutHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                v.updateLayout();
            }
        }
    }

    public static final class ProgressIndicatorHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                DialogHost indicator = v.dialogHost;
                if (indicator != null) {
                    // Messages with what 0 are ignored.
                    if (message.what == 0) {
                        return;
                    }
                    // Any installed indicator must be a DocumentProgressIndicator, otherwise this
                    // cast throws.
                    com.soldebex.pdf.controls.DocumentProgressIndicator host =
                            (com.soldebex.pdf.controls.DocumentProgressIndicator) indicator;
                    Dialog dialog = host.progressDialog;
                    // dismiss the progress dialog once pages start arriving or the download is done
                    if (dialog != null && dialog.isShowing()) {
                        DownloadState lastState = host.lastDownloadState;
                        if (lastState == DownloadState.PAGE || lastState == DownloadState.FINISHED) {
                            host.progressDialog.dismiss();
                        }
                    }
                }
            }
        }

        public ProgressIndicatorHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class PageChangeHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PageScrollState silent = PageScrollState.SILENT;
            PageScrollState ongoing = PageScrollState.ONGOING;
            PageScrollState begin = PageScrollState.BEGIN;
            PageScrollState end = PageScrollState.END;
            PDFViewCtrl v = ctrlRef.get();
            if (v != null && v.pageChangeListeners != null) {
                int currentPage = v.getCurrentPage();
                v.currentPageNum = currentPage;
                int oldPage = v.lastPage;
                // On the same page only a pending BEGIN or END is delivered; ONGOING and SILENT
                // produce nothing.
                if (oldPage == currentPage) {
                    PageScrollState state = v.pageScrollState;
                    if (state != begin && state != end) {
                        return;
                    }
                }
                // A page change while SILENT, with no gesture under way, is reported as a single
                // END.
                if (oldPage != currentPage && v.pageScrollState == silent) {
                    v.pageScrollState = end;
                }
                v.lastPage = currentPage;
                PageScrollState state = v.pageScrollState;
                // BEGIN reports the old page twice and moves to ONGOING; ONGOING reports old and
                // current page; END returns to SILENT before reporting the current page twice.
                if (state == begin) {
                    for (PageChangeListener listener : v.pageChangeListeners) {
                        listener.onPageChanged(oldPage, oldPage, begin);
                    }
                    v.pageScrollState = ongoing;
                    return;
                }
                if (state == ongoing) {
                    for (PageChangeListener listener : v.pageChangeListeners) {
                        listener.onPageChanged(oldPage, v.currentPageNum, ongoing);
                    }
                    return;
                }
                if (state == end) {
                    v.pageScrollState = silent;
                    for (PageChangeListener listener : v.pageChangeListeners) {
                        int page = v.currentPageNum;
                        listener.onPageChanged(page, page, end);
                    }
                }
            }
        }

        public PageChangeHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public long nativeHandle;
    public CanvasRenderer canvasRenderer;
    public ControlReadyNotifier conversionProgress;
    public static final String TAG = PDFViewCtrl.class.getName();
    /**
     * Enables debug output to logcat.
     */
    /**
     * Output detailed log messages to logcat.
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
    /**
     * Holds the preferred view mode.
     */
    public ViewMode preferredViewMode;
    // Number of stack frames skipped when looking up the caller's line number.
    public static int debugLevel = 2;
    // Bitmap for drawing pages (cached)
    public Bitmap cachedBitmap;
    public ArrayList<ViewListener> viewListeners;
    // Interfaces
    public ArrayList<ScrollListener> scrollListeners;
    public ActionCompletedListener actionCompletedListener;
    public int anchorPage;
    public float anchorPageX;
    // 4: undecided, 3: horizontal pan, 2: vertical pan, 1: zoom
    public int twoFingerPanState;
    public int firstVisiblePage;
    public float anchorPageY;
    public float accumY;
    // Holds a reference to the currently running "progressive search" thread.
    public Thread findTextThread;
    public PasswordDialog passwordDialog;
    public int lastVisiblePage;
    public boolean anchorPending;
    public float accumX;
    /**
     * Anchor point of a quick-scale gesture.
     */
    public PointF doubleTapPoint;
    public float scaleAccum;
    public float pinchScale;
    /**
     * Whether the current quick-scale touch is above the anchor point.
     */
    public boolean zoomingOut;
    public ArrayList<TextSearchListener> textSearchListeners;
    public boolean hitMinZoom;
    public boolean hitMaxZoom;
    public boolean contentChanged;
    public ArrayList<CanvasSizeListener> canvasSizeListeners;
    public boolean docWriteLocked;
    /**
     * A reference to the current doc.
     */
    // Current Document.
    public PDFDoc doc;
    public CopyOnWriteArrayList<ConversionListener> conversionListeners;
    public boolean downloadInProgress;
    public boolean builtInSlidingEnabled;
    public CopyOnWriteArrayList<ChangeListener> changeListeners;
    public ArrayList<ThumbAsyncListener> thumbAsyncListeners;
    public CopyOnWriteArrayList<DownloadListener> downloadListeners;
    /**
     * Listener for tracking errors during rendering of PDF pages.
     */
    public ErrorReportListener errorReportListener;
    public float touchStartX;
    public float focusX;
    public float touchStartY;
    public float focusY;
    public float lastTouchX;
    public RenderingListener renderingListener;
    public ViewEventListener toolManager;
    public float layoutScale;
    public int[] pageNumbers;
    public float minZoomScale;
    public float pinchSpan;
    public boolean isDoubleTap;
    public float scaleFocusY;
    public boolean inDoubleTapGesture;
    /**
     * Counts PAGE events received while no conversion is active, capped at lastPageCount.
     */
    public int downloadedPages;
    // Document information.
    public int pendingPageNumber;
    public int lastPageCount;
    public boolean isScaling;
    public boolean quickScaleEnabled;
    public boolean floatingAnnotTilesEnabled;
    public boolean isAutoScrolling;
    public int lastPageNumber;
    public boolean quickScaleUsed;
    // Layouts
    public boolean maintainZoom;
    public ViewMode pageViewMode;
    public float scaleStartZoom;
    public float lastFocusX;
    /**
     * A reference to the document filter.
     */
    public com.soldebex.filters.DocumentFilter docFilter;
    /**
     * The down event of a possible long press.
     */
    public MotionEvent longPressEvent;
    public float lastFocusY;
    public ExternalAnnotManager annotManager;
    public boolean cancelLongPress;
    public final ReentrantLock renderLock;
    public final ReentrantLock bitmapLock;
    public PointF currentMouse;
    /**
     * A lock used for internal synchronization.
     */
    public final ReentrantLock cacheLock;
    public int pageSpacingHorizontal;
    public int viewWidth;
    public int pageSpacingVertical;
    // Drawing
    public int pageSpacingHorizontalMargin;
    public int viewHeight;
    public int pageSpacingVerticalMargin;
    public int tilingRegionWidth;
    public int pageSpacingBorder;
    public SparseArray<android.graphics.Rect> bufferedPageRects;
    public HashSet excludedTiles;
    public int tilingRegionHeight;
    public int canvasWidth;
    public int slidingCanvasWidth;
    public int canvasHeight;
    public int canvasOffsetX;
    public int slideOriginX;
    public int canvasOffsetY;
    public int slidingCanvasHeight;
    public int slideOriginY;
    public RectF visibleRect;
    public RectF prevVisibleRect;
    public double minimumRefZoom;
    /**
     * These are used directly as zoom bounds on canvases other than page 2, and as multipliers on
     * canvas page 2.
     */
    public double minZoomLimit;
    public final ReentrantLock docSetLock;
    public SparseArray<RectF> pageScreenRects;
    public SparseArray<RectF> pageCanvasRects;
    public double maxZoomLimit;
    // The text search listener
    public TextSearchListener textSearchListener;
    public boolean zoomEnabled;
    public boolean isPaused;
    public boolean drawingCached;
    public boolean findInvalidInput;
    /**
     * These are consumed and zeroed by onLayout.
     */
    public int pendingScrollX;
    // The number of pending "find" requests.
    public int pendingFindCount;
    public int pendingScrollY;
    public int cachedCanvasId;
    public boolean pendingAnimate;
    public boolean axisLockEnabled;
    public int lockedAxis;
    // Cache offsets in continuous scroll mode
    public SparseIntArray canvasScrollXCache;
    public SparseIntArray canvasScrollYCache;
    public boolean undoRedoEnabled;
    public boolean protectAnnotationCreation;
    public boolean zoomingInAddingAnnotation;
    /**
     * Download events whose sixth element differs from this value are dropped by
     * DownloadEventHandler as belonging to an earlier run.
     */
    public int conversionSeq;
    public android.graphics.Rect viewportRect;
    public android.graphics.Rect tileRect;
    public android.graphics.Rect tileFullRect;
    public android.graphics.Rect tileVisibleRect;
    public android.graphics.Rect itemRect;
    public android.graphics.Rect canvasRect;
    public android.graphics.Rect gapRect;
    public RectF thumbMargins;
    public RectF destRect;
    public RectF cachedRectF;
    public float prevX0;
    public float prevX1;
    public float prevY0;
    public float prevY1;
    public PageAnimator animator;
    public ConversionListener conversionListener;
    public boolean conversionStarted;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public final ProgressiveRenderHandler progressiveRenderHandler;
    public final DelayedUpdateHandler delayedUpdateHandler;
    public final MemoryHandler memoryHandler;
    public final LayoutHandler layoutHandler;
    public final UpdateHandler updateHandler;
    public final LongPressHandler longPressHandler;
    public final CustomEventHandler customEventHandler;
    public final ChangeHandler changeHandler;
    public final DeferredLayoutHandler deferredLayoutHandler;
    public final PageChangeHandler pageChangeHandler;
    public final ProgressIndicatorHandler progressIndicatorHandler;
    public final ScaleTimeoutHandler scaleTimeoutHandler;
    public final FindTextResultHandler findTextResultHandler;
    public final ActionCompletedHandler actionCompletedHandler;
    public final SingleTapConfirmedHandler singleTapHandler;
    public final StatusHandler statusHandler;
    public final DownloadEventHandler downloadEventHandler;
    public final ThumbAsyncHandler thumbAsyncHandler;
    public final FindTextProgressHandler findTextProgressHandler;
    /**
     * Flag indicating whether the tool manager has been told that the control is ready.
     */
    public boolean controlReadyNotified;
    public boolean progressiveRendering;
    public boolean renderDuringScroll;
    public boolean twoFingerPanLocked;
    public boolean drawingSnapshot;
    /**
     * Indicates if layout is pending or not.
     */
    public boolean layoutPending;
    public boolean doubleTapZoom;
    // Rectangles for visible pages
    public SparseArray<double[]> canvasPageRects;
    public boolean firstLayout;
    public boolean flinging;
    public int longAnimDuration;
    public int purgeDelay;
    public boolean isScrolling;
    public boolean flungByUser;
    public boolean scaleHandledByTool;
    public boolean sizeChangePending;
    public boolean scaleStarted;
    public boolean scaleEnded;
    public boolean scaleSuppressed;
    public boolean flingInterrupted;
    public boolean updateRequested;
    public boolean isAnimating;
    public int currentPageNum;
    public boolean findTextCanceled;
    public CopyOnWriteArrayList<PageChangeListener> pageChangeListeners;
    public int lastPage;
    public PageScrollState pageScrollState;
    public DialogHost dialogHost;
    public Marker progressIndicatorListener;
    public boolean changePending;
    public boolean layoutDeferred;
    /**
     * Indicates if one or more scroll listeners were added.
     */
    public boolean hasScrollListeners;
    // 3: no zoom limits, 2: limits relative to a reference zoom, otherwise absolute limits
    public int zoomLimitMode;
    public double minRefZoom;
    public double maxRefZoom;
    public double minPageRefZoom;
    public double maxPageRefZoom;
    public GestureHandler pageSlider;
    public ViewMode zoomLimitRefMode;
    /**
     * The current presentation mode.
     */
    public PagePresentationMode presentationMode;
    public int pageBackgroundColor;
    public TileManager.Tile[] tiles;
    public ArrayList annotList;
    public boolean rightToLeft;
    public EdgeStateController edgeState;
    public float dragThreshold;
    public float lastTouchY;
    public float scaleFactor;
    public int defaultPageBackgroundColor;
    public Paint pagePaint;
    public Paint multiplyPaint;
    public boolean longPressEnabled;
    public boolean stylusScaleEnabled;
    public OverScroller scroller;
    public int clientBackgroundColor;
    public SparseArray<android.graphics.Rect> canvasRects;
    public SparseArray<RectF> pageRectsOnCanvas;
    public Paint backgroundPaint;
    public Paint debugOrangePaint;
    public Paint debugStrokePaint;
    public Paint debugCyanPaint;
    public Paint debugGreenPaint;
    public Paint debugPeachPaint;
    public Paint debugSpringGreenPaint;
    public Paint debugRedPaint;
    public Paint debugLimePaint;
    public Paint debugBluePaint;
    public Paint debugTextPaint;
    // Drawing
    public Paint debugMintPaint;
    public TileManager tileManager;
    // Scrolling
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
    public TouchState touchState;
    public GestureTracker gestureTracker;
    public ViewportState viewportState;
    public boolean isSwipingUpDown;
    public long nativeRenderHandle;
    public long javaScriptCallbackHandle;

    public PDFViewCtrl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.renderLock = new ReentrantLock();
        this.bitmapLock = new ReentrantLock();
        this.currentMouse = new PointF(0.0f, 0.0f);
        this.cacheLock = new ReentrantLock();
        this.pageSpacingHorizontal = 0;
        this.pageSpacingVertical = 0;
        this.pageSpacingHorizontalMargin = 3;
        this.pageSpacingVerticalMargin = 3;
        this.pageSpacingBorder = 0;
        this.bufferedPageRects = new SparseArray<>();
        this.excludedTiles = new HashSet<>();
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.tilingRegionWidth = 0;
        this.tilingRegionHeight = 0;
        this.canvasWidth = 0;
        this.slidingCanvasWidth = 0;
        this.canvasOffsetX = 0;
        this.slideOriginX = 0;
        this.canvasHeight = 0;
        this.slidingCanvasHeight = 0;
        this.canvasOffsetY = 0;
        this.slideOriginY = 0;
        this.visibleRect = new RectF();
        this.prevVisibleRect = new RectF();
        this.pageScreenRects = new SparseArray<>();
        this.pageCanvasRects = new SparseArray<>();
        this.minimumRefZoom = 1.0;
        this.docSetLock = new ReentrantLock();
        this.zoomEnabled = true;
        this.drawingCached = false;
        this.pendingScrollX = 0;
        this.pendingScrollY = 0;
        this.pendingAnimate = false;
        this.axisLockEnabled = false;
        // 4 means no axis chosen yet. onScroll picks one on the first move while axis lock is
        // enabled.
        this.lockedAxis = 4;
        this.maintainZoom = false;
        this.canvasScrollXCache = new SparseIntArray();
        this.canvasScrollYCache = new SparseIntArray();
        this.undoRedoEnabled = false;
        this.floatingAnnotTilesEnabled = false;
        this.zoomingInAddingAnnotation = true;
        this.conversionSeq = 0;
        this.viewportRect = new android.graphics.Rect();
        this.tileRect = new android.graphics.Rect();
        this.tileFullRect = new android.graphics.Rect();
        this.tileVisibleRect = new android.graphics.Rect();
        this.itemRect = new android.graphics.Rect();
        this.canvasRect = new android.graphics.Rect();
        this.gapRect = new android.graphics.Rect();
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
        this.conversionListener = new ConversionListener(){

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
                    case FAILED: {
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
                // Secondary-button events are not treated as gestures.
                if (buttonState == MotionEvent.BUTTON_SECONDARY) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.pageSlider.isScrolling) {
                    return true;
                }
                // With quick scale on, only the tap point is kept here. The zoom itself happens on
                // ACTION_UP in onDoubleTapEvent, so a double-tap-and-drag can become a scale
                // instead.
                if (ctrl.scaleDetector.isQuickScaleEnabled()) {
                    ctrl.doubleTapPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                } else {
                    ctrl.handleDoubleTap(motionEvent);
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
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                boolean sliding = ctrl.pageSlider.isScrolling;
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
                                ctrl.handleDoubleTap(motionEvent);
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
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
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
                // Brings the view scroll in line with getHScrollPos2/getRoundedVScrollPos. On the
                // layout's main axis, the current canvas offset is subtracted first when the
                // scroll is past it.
                if (!ctrl.pageSlider.isScrolling && ctrl.renderDuringScroll && ctrl.doc != null) {
                    int scrollX = ctrl.getScrollX();
                    int scrollY = ctrl.getScrollY();
                    if (PDFViewCtrl.isVerticalMode(ctrl.presentationMode)) {
                        if (ctrl.maintainZoom) {
                            ctrl.canvasOffsetY = ctrl.getCanvasOffset(ctrl.getCurCanvasId());
                        }
                        if (scrollY >= ctrl.canvasOffsetY && ctrl.canScrollPage()) {
                            scrollY -= ctrl.canvasOffsetY;
                        }
                    } else {
                        if (ctrl.maintainZoom) {
                            ctrl.canvasOffsetX = ctrl.getCanvasOffset(ctrl.getCurCanvasId());
                        }
                        if (scrollX >= ctrl.canvasOffsetX && ctrl.canScrollPage()) {
                            scrollX -= ctrl.canvasOffsetX;
                        }
                    }
                    int dx = scrollX - ctrl.getHScrollPos2();
                    int dy = scrollY - ctrl.getRoundedVScrollPos();
                    if (dx != 0 || dy != 0) {
                        ctrl.scrollBy(dx, dy);
                    }
                }
                ctrl.anchorPending = false;
                ctrl.computeAnchorPagePoint(motionEvent.getX(), motionEvent.getY());
                ViewEventListener tools = ctrl.toolManager;
                if (tools != null) {
                    tools.onDown(motionEvent);
                }
                // Slider tracking starts for every non-facing layout with a document, after any
                // running scroller animation is stopped.
                if (ctrl.doc != null && !ctrl.isContinuousMode(ctrl.presentationMode)) {
                    OverScroller overScroller = ctrl.getScroller();
                    if (!overScroller.isFinished()) {
                        overScroller.abortAnimation();
                    }
                    GestureHandler slider = ctrl.pageSlider;
                    slider.touchX = motionEvent.getX();
                    slider.touchY = motionEvent.getY();
                    slider.lastTouchX = motionEvent.getX();
                    slider.lastTouchY = motionEvent.getY();
                    slider.prepareLayout();
                }
                return true;
            }

            @Override
            public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
                if (motionEvent2.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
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
                if (motionEvent2.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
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
                        if (!ctrl.pageSlider.isScrolling && ctrl.isGestureActive()) {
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
                        if (ctrl.builtInSlidingActive && !ctrl.isContinuousMode(ctrl.presentationMode)) {
                            GestureHandler slider = ctrl.pageSlider;
                            if (!slider.isScrolling) {
                                // The offset reported to scroll listeners is 0 when paging is
                                // relative and the layout is not continuous. Otherwise it is the
                                // raw horizontal scroll.
                                slider.scrollX = !slider.hasOffsetX && !ctrl.maintainZoom ? 0 : ctrl.getScrollX();
                                ctrl.pageSlider.scrollY = ctrl.getScrollY();
                                ArrayList<ScrollListener> listeners = ctrl.scrollListeners;
                                if (listeners != null) {
                                    for (ScrollListener scrollListener : listeners) {
                                        GestureHandler current = ctrl.pageSlider;
                                        scrollListener.onScrollOffsetChanged(current.scrollX, current.scrollY);
                                    }
                                }
                            }
                            GestureHandler active = ctrl.pageSlider;
                            sliding: {
                                // Slide tracking needs an enabled slider with at least one page.
                                if (active.gestureActive && active.pageCount != 0) {
                                    float x = motionEvent2.getX();
                                    float y = motionEvent2.getY();
                                    int scrollX = active.owner.getScrollX();
                                    int scrollY = active.owner.getScrollY();
                                    // The delta is measured since the previous event and is
                                    // positive when the finger moves left or up. The total is
                                    // measured since touch down.
                                    float deltaX = active.lastTouchX - x;
                                    float deltaY = active.lastTouchY - y;
                                    float totalX = x - active.touchX;
                                    float totalY = y - active.touchY;
                                    active.lastTouchX = x;
                                    active.lastTouchY = y;
                                    PDFViewCtrl owner = active.owner;
                                    // In continuous layout the slide origin is re-read from the
                                    // current canvas on every event, so the relative scroll below
                                    // is measured from that canvas's start.
                                    if (owner.maintainZoom) {
                                        owner.refreshPageOffsets();
                                        if (PDFViewCtrl.isVerticalMode(owner.presentationMode)) {
                                            owner.canvasOffsetY = owner.getCanvasOffset(owner.getCurCanvasId());
                                            owner.slideOriginY = owner.canvasOffsetY;
                                        } else {
                                            owner.canvasOffsetX = owner.getCanvasOffset(owner.getCurCanvasId());
                                            owner.slideOriginX = owner.canvasOffsetX;
                                        }
                                    }
                                    boolean absoluteX = active.hasOffsetX;
                                    int relativeScrollX;
                                    // Relative scroll is measured from the slide origin, except in
                                    // absolute non-continuous mode, where the raw scroll is used.
                                    if (absoluteX && !owner.maintainZoom) {
                                        relativeScrollX = scrollX;
                                    } else {
                                        relativeScrollX = scrollX - owner.slideOriginX;
                                    }
                                    int startScrollX;
                                    // The start position is the current scroll in relative
                                    // non-continuous mode. Otherwise it is the origin plus the
                                    // distance already slid.
                                    if (!absoluteX && !owner.maintainZoom) {
                                        startScrollX = owner.getScrollX();
                                    } else {
                                        startScrollX = owner.slideOriginX + Math.abs(active.scrollStep);
                                    }
                                    boolean absoluteY = active.hasOffsetX;
                                    int relativeScrollY;
                                    if (absoluteY && !owner.maintainZoom) {
                                        relativeScrollY = scrollY;
                                    } else {
                                        relativeScrollY = scrollY - owner.slideOriginY;
                                    }
                                    int startScrollY;
                                    if (!absoluteY && !owner.maintainZoom) {
                                        startScrollY = owner.getScrollY();
                                    } else {
                                        startScrollY = owner.slideOriginY + Math.abs(active.scrollStep);
                                    }
                                    if (!active.isScrolling) {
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
                                                    if (scrollX != startScrollX && !owner.maintainZoom && !active.scrolledWithinPage) {
                                                        active.scrolledWithinPage = true;
                                                        PDFViewCtrl.callSuperScrollTo(owner, startScrollX, 0);
                                                    }
                                                    active.isScrolling = true;
                                                }
                                            } else if (totalX <= -3.0f) {
                                                if (relativeScrollX + owner.viewWidth >= owner.getViewCanvasWidth() - 1.0f) {
                                                    if (scrollX != startScrollX && !owner.maintainZoom && !active.scrolledWithinPage) {
                                                        active.scrolledWithinPage = true;
                                                        PDFViewCtrl.callSuperScrollTo(owner, startScrollX, 0);
                                                    }
                                                    active.isScrolling = true;
                                                }
                                            }
                                        } else if (!PDFViewCtrl.isVerticalMode(owner.presentationMode) || !(Math.abs(totalY) > Math.abs(totalX))) {
                                            if (active.isScrolling) {
                                                break sliding;
                                            }
                                        } else {
                                            if (totalY >= 3.0f) {
                                                if (relativeScrollY <= 1.0f) {
                                                    if (scrollY != startScrollY && !owner.maintainZoom && !active.scrolledWithinPage) {
                                                        active.scrolledWithinPage = true;
                                                        PDFViewCtrl.callSuperScrollTo(owner, 0, startScrollY);
                                                    }
                                                    active.isScrolling = true;
                                                }
                                            } else if (totalY <= -3.0f) {
                                                if (relativeScrollY + owner.viewHeight >= owner.getViewCanvasHeight() - 1.0f) {
                                                    if (scrollY != startScrollY && !owner.maintainZoom && !active.scrolledWithinPage) {
                                                        active.scrolledWithinPage = true;
                                                        PDFViewCtrl.callSuperScrollTo(owner, 0, startScrollY);
                                                    }
                                                    active.isScrolling = true;
                                                }
                                            }
                                        }
                                    }
                                    boolean moved;
                                    if (active.isScrolling) {
                                        // The target page, and its neighbours where they exist,
                                        // are prepared so they are ready as the slide reveals
                                        // them.
                                        active.cachePageData(active.activePage);
                                        if (active.hasPrevPage(active.currentPage, active.activePage)) {
                                            active.cachePageData(active.getPrevPageFrom(active.activePage));
                                        }
                                        if (active.hasNextPage(active.currentPage, active.activePage)) {
                                            active.cachePageData(active.getNextPageFrom(active.activePage));
                                        }
                                        if (PDFViewCtrl.isVerticalMode(owner.presentationMode)) {
                                            int step;
                                            int currentScrollY;
                                            // A finger moving down (deltaY < 0) scrolls toward the
                                            // start. The step is clamped so the scroll never
                                            // passes the page start. For example, startScrollY 20
                                            // with deltaY -50 gives a step of -20.
                                            if (deltaY < 0.0f) {
                                                active.flingUp = false;
                                                if (startScrollY <= 0) {
                                                    int page = active.currentPage;
                                                    // The start edge effect is pulled only on page 1 or
                                                    // 2. Its strength is the fraction of the viewport
                                                    // moved, so 60 px in a 1200 px viewport gives 0.05.
                                                    if (page == 1 || page == 2) {
                                                        ViewEventListener edgeListener = owner.toolManager;
                                                        if (edgeListener != null) {
                                                            edgeListener.onPullEdgeEffects(-1, Math.abs(deltaY) / owner.viewHeight);
                                                        }
                                                    }
                                                    step = 0;
                                                } else {
                                                    step = Math.max(-startScrollY, (int) deltaY);
                                                    active.scrollStep += step;
                                                }
                                                currentScrollY = owner.getScrollY();
                                                // With zero duration the scroller takes the new
                                                // position at once instead of animating toward it.
                                                owner.verticalScroller.startScroll(0, currentScrollY, 0, step, 0);
                                                moved = true;
                                            } else if (!(deltaY > 0.0f)) {
                                                moved = false;
                                            } else {
                                                active.flingUp = true;
                                                int remaining;
                                                int subtract;
                                                if (owner.maintainZoom) {
                                                    // This computes the room left before the end.
                                                    // Continuous layout uses the whole canvas minus the
                                                    // viewport, page gap and current scroll. Otherwise
                                                    // it is the page canvas (the sliding canvas in
                                                    // absolute mode) minus the start position and the
                                                    // viewport.
                                                    remaining = owner.canvasHeight - owner.viewHeight - (int) owner.pageSlider.edgeThreshold;
                                                    subtract = owner.getScrollY();
                                                } else {
                                                    remaining = (active.hasOffsetX ? owner.slidingCanvasHeight : owner.canvasHeight) - startScrollY;
                                                    subtract = owner.viewHeight;
                                                }
                                                int available = remaining - subtract;
                                                if (available <= 0) {
                                                    // At the end, the edge effect and edge state apply
                                                    // only on the last page.
                                                    if (active.currentPage == active.pageCount) {
                                                        ViewEventListener edgeListener = owner.toolManager;
                                                        if (edgeListener != null) {
                                                            edgeListener.onPullEdgeEffects(1, Math.abs(deltaY) / owner.viewHeight);
                                                            owner.edgeState.setAtEdge(true);
                                                        }
                                                    }
                                                    step = 0;
                                                } else {
                                                    step = Math.min(available, (int) deltaY);
                                                    active.scrollStep += step;
                                                }
                                                currentScrollY = owner.getScrollY();
                                                owner.verticalScroller.startScroll(0, currentScrollY, 0, step, 0);
                                                moved = true;
                                            }
                                            // Set once the scroll has moved more than a full
                                            // viewport away from the canvas where the slide began.
                                            // It is never cleared in this method.
                                            if (!active.isLayoutDirty && Math.abs(owner.getCanvasOffset(active.canvasId) - owner.getScrollY()) > owner.viewHeight) {
                                                active.isLayoutDirty = true;
                                            }
                                        } else {
                                            int step;
                                            int currentScrollX;
                                            if (deltaX < 0.0f) {
                                                active.flingLeft = false;
                                                if (startScrollX > 0) {
                                                    step = Math.max(-startScrollX, (int) deltaX);
                                                    active.scrollStep += step;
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
                                                            edgeListener.onPullEdgeEffects(-1, Math.abs(deltaX) / owner.viewWidth);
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
                                                active.flingLeft = true;
                                                int available;
                                                if (owner.maintainZoom) {
                                                    available = owner.canvasWidth - owner.viewWidth - (int) owner.pageSlider.edgeThreshold - owner.getScrollX();
                                                } else {
                                                    available = (active.hasOffsetX ? owner.slidingCanvasWidth : owner.canvasWidth) - startScrollX - owner.viewWidth;
                                                }
                                                if (available > 0) {
                                                    step = Math.min(available, (int) deltaX);
                                                    active.scrollStep += step;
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
                                                            edgeListener.onPullEdgeEffects(1, Math.abs(deltaX) / owner.viewWidth);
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
                                            if (!active.isLayoutDirty && Math.abs(owner.getCanvasOffset(active.canvasId) - owner.getScrollX()) > owner.viewWidth) {
                                                active.isLayoutDirty = true;
                                            }
                                        }
                                        // BEGIN is posted once per slide. Removing queued messages
                                        // first keeps at most one pending.
                                        if (!active.handled) {
                                            owner.pageScrollState = PageScrollState.BEGIN;
                                            owner.pageChangeHandler.removeMessages(0);
                                            owner.pageChangeHandler.sendEmptyMessage(0);
                                            active.handled = true;
                                        }
                                        // The destination page is clamped to 1..pageCount.
                                        if (active.targetPage <= 0) {
                                            active.targetPage = 1;
                                        }
                                        int destination = active.targetPage;
                                        int pageCount = active.pageCount;
                                        if (destination > pageCount) {
                                            active.targetPage = pageCount;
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
                            ctrl.computeAnchorPagePoint(motionEvent2.getX(), motionEvent2.getY());
                            ctrl.anchorPending = false;
                        }
                        // During a slide with a two-finger annotation gesture, the method returns
                        // before isSliding is cleared, so the slide continues.
                        if (ctrl.pageSlider.isScrolling) {
                            ViewEventListener annotListener = ctrl.toolManager;
                            if (annotListener != null && annotListener.isCreatingAnnotation() && motionEvent2.getPointerCount() == 2) {
                                return true;
                            }
                        }
                        ctrl.pageSlider.isScrolling = false;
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
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    return false;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.pageSlider.isScrolling) {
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
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    // Secondary-button taps are reported as consumed here, unlike the other
                    // callbacks, which return false for them.
                    return true;
                }
                PDFViewCtrl ctrl = PDFViewCtrl.this;
                if (ctrl.pageSlider.isScrolling) {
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
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    return;
                }
                PDFViewCtrl.this.onLongPressEvent(motionEvent);
            }

            @Override
            public final void onShowPress(MotionEvent motionEvent) {
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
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
                    if (!ctrl.pageSlider.zoomRequested && ctrl.builtInSlidingActive && !ctrl.isContinuousMode(ctrl.presentationMode)) {
                        GestureHandler slider = ctrl.pageSlider;
                        if (slider.isScrolling && ctrl.doc != null) {
                            float distance = Math.abs(slider.scrollStep);
                            GestureHandler current = ctrl.pageSlider;
                            if (!(distance < current.pageOffset) || current.gestureHandled) {
                                blockedBySlide = true;
                            } else {
                                ctrl.startPageZoom(ctrl.getPageNumberFromScreenPt(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()));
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
                            if (ctrl.isGestureActive()) {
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
                            double zoom = (float) ctrl.clampZoom(targetZoom);
                            // Zoom changes smaller than 0.01 are ignored, so tiny pinch steps
                            // cause no zoom update, message or redraw.
                            if (Math.abs(zoom - ctrl.getZoom()) >= 0.01) {
                                if (ctrl.inDoubleTapGesture) {
                                    ctrl.setZoom(zoom);
                                } else {
                                    // Adding 0.5 rounds the focus to the nearest pixel instead of
                                    // truncating it.
                                    ctrl.setZoom((int) (ctrl.focusX + 0.5), (int) (ctrl.focusY + 0.5), zoom);
                                }
                                // The end-of-zoom message is rescheduled on every change, so it
                                // fires only 1000 ms after the last zoom step.
                                ctrl.scaleTimeoutHandler.removeMessages(0);
                                ctrl.scaleTimeoutHandler.sendEmptyMessageDelayed(0, 1000L);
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
                ctrl.cancelLongPress = true;
                ctrl.scaleSuppressed = false;
                ctrl.isScaling = true;
                return ctrl.handleScaleBegin(scaleGestureDetector);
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
                if (!ctrl.isGestureActive()) {
                    ctrl.onScaleFinished();
                    if (ctrl.zoomEnabled) {
                        // This is the same slide gate as in onScale, so a gesture blocked there
                        // stays blocked at its end.
                        if (!ctrl.pageSlider.zoomRequested && ctrl.builtInSlidingActive && !ctrl.isContinuousMode(ctrl.presentationMode)) {
                            GestureHandler slider = ctrl.pageSlider;
                            if (slider.isScrolling && ctrl.doc != null) {
                                float distance = Math.abs(slider.scrollStep);
                                GestureHandler current = ctrl.pageSlider;
                                if (distance < current.pageOffset && !current.gestureHandled) {
                                    ctrl.startPageZoom(ctrl.getPageNumberFromScreenPt(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()));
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
                                float zoom = (float) ctrl.clampZoom(ctrl.quickScaleUsed ? (double) (ctrl.scaleStartZoom * ctrl.pinchScale) : ctrl.scaleStartZoom * scaleFactor);
                                ctrl.scaleTimeoutHandler.removeMessages(0);
                                if (ctrl.quickScaleUsed) {
                                    ctrl.setZoom(zoom);
                                } else {
                                    ctrl.setZoom((int) ctrl.focusX, (int) ctrl.focusY, zoom);
                                }
                            }
                            // These are reset only when the gesture was not blocked by a slide.
                            ctrl.pageSlider.zoomRequested = false;
                            ctrl.doubleTapPoint = null;
                            if (ctrl.toolManager != null && !ctrl.isGestureActive()) {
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
        this.progressiveRenderHandler = new ProgressiveRenderHandler(this);
        this.memoryHandler = new MemoryHandler(this);
        this.customEventHandler = new CustomEventHandler(this);
        this.deferredLayoutHandler = new DeferredLayoutHandler(this);
        this.pageChangeHandler = new PageChangeHandler(this);
        this.progressIndicatorHandler = new ProgressIndicatorHandler(this);
        this.longPressHandler = new LongPressHandler(this);
        this.scaleTimeoutHandler = new ScaleTimeoutHandler(this);
        this.singleTapHandler = new SingleTapConfirmedHandler(this);
        this.changeHandler = new ChangeHandler(this);
        this.findTextResultHandler = new FindTextResultHandler(this);
        this.downloadEventHandler = new DownloadEventHandler(this);
        this.layoutHandler = new LayoutHandler(this);
        this.thumbAsyncHandler = new ThumbAsyncHandler(this);
        this.findTextProgressHandler = new FindTextProgressHandler(this);
        this.updateHandler = new UpdateHandler(this);
        this.delayedUpdateHandler = new DelayedUpdateHandler(this);
        this.actionCompletedHandler = new ActionCompletedHandler(this);
        this.statusHandler = new StatusHandler(this);
        this.conversionProgress = new ControlReadyNotifier(this);
        this.touchState = new TouchState();
        this.gestureTracker = new GestureTracker();
        this.viewportState = new ViewportState();
        this.controlReadyNotified = false;
        this.renderDuringScroll = true;
        this.twoFingerPanLocked = false;
        this.drawingSnapshot = false;
        this.layoutPending = false;
        this.doubleTapZoom = false;
        this.canvasPageRects = new SparseArray<>();
        this.progressiveRendering = true;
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
        this.cachedCanvasId = 0;
        this.textSearchListener = null;
        this.pendingFindCount = 0;
        this.findTextCanceled = false;
        this.findInvalidInput = false;
        this.downloadListeners = null;
        this.lastPage = 1;
        this.currentPageNum = 1;
        this.pageScrollState = PageScrollState.END;
        this.pageChangeListeners = null;
        this.renderingListener = null;
        this.dialogHost = null;
        this.changePending = false;
        this.errorReportListener = null;
        this.minZoomLimit = 0.0;
        this.maxZoomLimit = 500000.0;
        this.zoomLimitMode = 3;
        this.minRefZoom = 1.0;
        this.maxRefZoom = 1.0;
        this.minPageRefZoom = 1.0;
        this.maxPageRefZoom = 1.0;
        this.pageViewMode = ViewMode.FIT_PAGE;
        this.zoomLimitRefMode = ViewMode.NOT_DEFINED;
        this.presentationMode = PagePresentationMode.SINGLE;
        this.tiles = new TileManager.Tile[2];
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
        this.longPressEnabled = true;
        this.stylusScaleEnabled = true;
        this.clientBackgroundColor = -1709592;
        this.setBackgroundColor(-1709592);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.clientBackgroundColor);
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
        this.tileManager = new TileManager();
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
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        // A ViewGroup skips onDraw unless this is cleared.
        this.setWillNotDraw(false);
        this.builtInSlidingActive = true;
        this.builtInSlidingEnabled = true;
        int longAnimTime = context.getResources().getInteger(android.R.integer.config_longAnimTime);
        this.pageSlider = new GestureHandler(longAnimTime);
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.animator = new PageAnimator(shortAnimTime);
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
            // A view without its native part cannot work, so the failure ends the construction.
            throw new RuntimeException(exception);
        }
        if (debugEnabled && getCallerLineNumber(true) == getCallerLineNumber(true)) {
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
                GestureHandler pageSlider = this.pageSlider;
                int currentCanvas = pageSlider.canvasId;
                int shiftX;
                int shiftY;
                int savedX;
                if (maintainZoom) {
                    if (canvasId == currentCanvas) {
                        if (vertical) {
                            shiftX = pageSlider.pendingOffsetX;
                            shiftY = 0;
                        } else {
                            shiftY = pageSlider.pendingOffsetY;
                            shiftX = 0;
                        }
                    } else if (canvasId >= currentCanvas) {
                        shiftX = 0;
                        shiftY = 0;
                    } else if (vertical) {
                        // canvases before the current one are shown scrolled to their far edge
                        shiftX = Math.max(0, getCanvasWidth(pageRects) - viewWidth);
                        shiftY = 0;
                    } else {
                        shiftY = Math.max(0, getCanvasHeight(pageRects) - viewHeight);
                        shiftX = 0;
                    }
                    if (canvasId != currentCanvas) {
                        // prefer the scroll position remembered for that canvas
                        savedX = canvasScrollXCache.get(canvasId, Integer.MIN_VALUE);
                        int savedY = canvasScrollYCache.get(canvasId, Integer.MIN_VALUE);
                        if (!vertical) {
                            if (savedY != Integer.MIN_VALUE) {
                                shiftY = savedY;
                            }
                        } else if (savedX != Integer.MIN_VALUE) {
                            shiftX = savedX;
                        }
                    }
                } else if (!pageSlider.scrollRequested && !pageSlider.isScrolling && !pageSlider.isFlinging || canvasId != currentCanvas) {
                    shiftX = 0;
                    shiftY = 0;
                } else {
                    savedX = pageSlider.pendingOffsetX;
                    shiftY = pageSlider.pendingOffsetY;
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
                // between the shifted edge and the canvas start is filled with backgroundPaint.
                if (!maintainZoom && (shiftX > 0 || shiftY > 0)) {
                    if (vertical) {
                        gapRect.set(0, canvasTop - shiftY, viewWidth, canvasTop);
                    } else {
                        gapRect.set(canvasLeft - shiftX, 0, canvasLeft, viewHeight);
                    }
                    canvas.drawRect(gapRect, backgroundPaint);
                }
            }
            return;
        } catch (Exception e) {
            Log.e("PDFNet", "drawFullResTileForCanvas error for canvas " + canvasId + ": " + e.toString());
            return;
        }
    }

    public final double computeRefZoom() {
        ViewMode mode = this.zoomLimitRefMode;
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
            handleCanvasSizeChanged();
            scrollTo(getHScrollPos2(), getRoundedVScrollPos());
            return rect;
        } catch (Exception e) {
            return null;
        }
    }

    public final double getBaseRefZoom() {
        ViewMode mode = preferredViewMode;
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
        // Rendering is cancelled before the tile stores are cleared under renderLock, so no render
        // pass uses tiles while they are being cleared.
        cancelRendering();
        renderLock.lock();
        try {
            tileManager.clear(2);
            canvasRenderer.clear();
        } finally {
            renderLock.unlock();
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
        ViewEventListener toolManager = this.toolManager;
        if (toolManager != null) {
            // The ready notice is sent here only when a tool manager exists.
            controlReadyNotified = true;
            toolManager.onControlReady();
        }
        // The flags are set after the change callbacks, and the layout request comes last so it
        // sees the new state.
        changePending = true;
        layoutPending = true;
        firstLayout = true;
        requestLayout();
    }

    public final boolean turnPageAtEdge(int page, boolean forward) {
        if (isContinuousMode(presentationMode)) {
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
                if (maintainZoom) {
                    canvasOffsetY = getCanvasOffset(getCurCanvasId());
                }
                int offsetInCanvas = getScrollY() - canvasOffsetY;
                if (forward) {
                    // A turn happens only at the canvas edge, with 1 px of tolerance. At the edge
                    // the call returns true even on the last or first page, which consumes the
                    // gesture.
                    if (getHeight() + offsetInCanvas >= tilingRegionHeight - 1.0F) {
                        if (page < getPageCount()) {
                            GestureHandler pageSlider = this.pageSlider;
                            pageSlider.abortAnimation();
                            pageSlider.scrollToPage(this.pageSlider.getNextPageFrom(getCurCanvasId()), 0);
                        }
                        return true;
                    }
                } else if (offsetInCanvas <= 1.0F) {
                    if (page > 1) {
                        this.pageSlider.abortAnimation();
                        GestureHandler pageSlider = this.pageSlider;
                        pageSlider.abortAnimation();
                        pageSlider.scrollToPage(this.pageSlider.getPrevPageFrom(getCurCanvasId()), 0);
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
                if (maintainZoom) {
                    canvasOffsetX = getCanvasOffset(getCurCanvasId());
                }
                int offsetInCanvas = getScrollX() - canvasOffsetX;
                if (forward) {
                    if (getWidth() + offsetInCanvas >= tilingRegionWidth - 1.0F) {
                        if (page < getPageCount()) {
                            GestureHandler pageSlider;
                            int targetCanvas;
                            // right-to-left layouts swap the next and previous canvases
                            if (!rightToLeft) {
                                pageSlider = this.pageSlider;
                                pageSlider.abortAnimation();
                                targetCanvas = this.pageSlider.getNextPageFrom(getCurCanvasId());
                            } else {
                                pageSlider = this.pageSlider;
                                pageSlider.abortAnimation();
                                targetCanvas = this.pageSlider.getPrevPageFrom(getCurCanvasId());
                            }
                            pageSlider.scrollToPage(targetCanvas, 0);
                        }
                        return true;
                    }
                } else if (offsetInCanvas <= 1.0F) {
                    if (page > 1) {
                        this.pageSlider.abortAnimation();
                        GestureHandler pageSlider;
                        int targetCanvas;
                        if (!rightToLeft) {
                            pageSlider = this.pageSlider;
                            pageSlider.abortAnimation();
                            targetCanvas = this.pageSlider.getPrevPageFrom(getCurCanvasId());
                        } else {
                            pageSlider = this.pageSlider;
                            pageSlider.abortAnimation();
                            targetCanvas = this.pageSlider.getNextPageFrom(getCurCanvasId());
                        }
                        pageSlider.scrollToPage(targetCanvas, 0);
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
                        if (maintainZoom) {
                            canvasOffsetY = getCanvasOffset(getCurCanvasId());
                        }
                        if (scrollY >= canvasOffsetY && canScrollPage()) {
                            scrollY -= canvasOffsetY;
                        }
                    } else {
                        if (maintainZoom) {
                            canvasOffsetX = getCanvasOffset(getCurCanvasId());
                        }
                        if (scrollX >= canvasOffsetX && canScrollPage()) {
                            scrollX -= canvasOffsetX;
                        }
                    }
                    int deltaX = scrollX - getHScrollPos2();
                    int deltaY = scrollY - getRoundedVScrollPos();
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
                double adjustedRefZoom = maxRefZoom = clampZoomToMin(minRefZoom = computeRefZoom());
                double minZoom;
                double maxZoom;
                if (maintainZoom) {
                    minZoom = minZoomLimit * minPageRefZoom;
                    maxZoom = maxZoomLimit * maxPageRefZoom;
                } else {
                    minZoom = minZoomLimit * minRefZoom;
                    maxZoom = adjustedRefZoom * maxZoomLimit;
                }
                if (zoom < minZoom) {
                    // Clamping returns early, so the scroll-limit update below is skipped in that
                    // case.
                    setZoom(minZoom);
                    return;
                }
                if (zoom > maxZoom) {
                    setZoom(maxZoom);
                    return;
                }
            }
            handleCanvasSizeChanged();
            scrollTo(getHScrollPos2(), getRoundedVScrollPos());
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
        if (isContinuousMode(presentationMode)) {
            return false;
        }
        if (isVerticalMode(presentationMode)) {
            // Page scrolling applies when the slider is active, when zoom is per canvas, or when
            // the canvas exactly fits the view along the scroll axis.
            return pageSlider.isScrolling || maintainZoom || viewHeight == tilingRegionHeight;
        }
        return pageSlider.isScrolling || maintainZoom || viewWidth == tilingRegionWidth;
    }

    public final boolean handleFling(MotionEvent event, float velocityX, float velocityY) {
        // While the touch state is 1, the fling is consumed and ignored.
        if (touchState.getState() == 1) {
            return true;
        }
        // The start position is recorded before any fling handling, so the slider sees where this
        // fling began.
        this.pageSlider.scrollX = getScrollX();
        this.pageSlider.scrollY = getScrollY();
        GestureHandler pageSlider = this.pageSlider;
        if (pageSlider.isScrolling && doc != null) {
            return pageSlider.onFling3(velocityX, velocityY);
        }
        ViewEventListener toolManager = this.toolManager;
        if (toolManager != null && toolManager.onUp(event, GestureType.FLING)) {
            return true;
        }
        // Precedence runs in this order: page slider, then tool, then page sliding on fling, then
        // a plain scroller fling. The method returns true even with no document.
        if (doc != null) {
            if (builtInSlidingEnabled && !isContinuousMode(presentationMode) && slideOnFling()) {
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
                if (maintainZoom) {
                    canvasOffsetY = getCanvasOffset(getCurCanvasId());
                }
                if (scrollY >= canvasOffsetY && canScrollPage()) {
                    scrollY -= canvasOffsetY;
                }
            } else {
                if (maintainZoom) {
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
                requestRendering();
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
                boolean continuous = !isContinuousMode(presentationMode);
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
                        if (!drawingSnapshot) {
                            // Reference zoom is recomputed on a page change, except with
                            // per-canvas zoom, or when keepZoomForFacing is set in a facing mode
                            // and the move is exactly one page. This comparison uses pageNumber
                            // even for relative actions.
                            if (currentPage != pageNumber && !maintainZoom && (!pageSlider.keepZoomForFacing
                                    || getPagePresentationMode() != PagePresentationMode.FACING_COVER
                                    && getPagePresentationMode() != PagePresentationMode.FACING
                                    && getPagePresentationMode() != PagePresentationMode.FACING_COVER_VERT
                                    && getPagePresentationMode() != PagePresentationMode.FACING_VERT
                                    || Math.abs(currentPage - pageNumber) != 1)) {
                                maxRefZoom = clampZoomToMin(minRefZoom = computeRefZoom());
                            }
                            pageScrollState = PageScrollState.END;
                            // Pending page-change messages are dropped before sending, so only one
                            // notice is queued.
                            pageChangeHandler.removeMessages(0);
                            pageChangeHandler.sendEmptyMessage(0);
                            pageSlider.wasFlung = false;
                            int newPage = getCurrentPage();
                            onPageChanged();
                            ViewEventListener toolManager = this.toolManager;
                            if (toolManager != null) {
                                toolManager.onPageTurning(pageSlider.initialPage, newPage);
                            }
                        }
                    }
                    int oldCanvas = getCanvasIdForPage(currentPage);
                    int newCanvas = getCanvasIdForPage(pageNumber);
                    // remember where the old canvas was scrolled to
                    if (maintainZoom && oldCanvas != newCanvas) {
                        canvasScrollXCache.put(oldCanvas, getHScrollPos2());
                        canvasScrollYCache.put(oldCanvas, getRoundedVScrollPos());
                    }
                    if (!drawingSnapshot) {
                        int savedX = canvasScrollXCache.get(newCanvas, Integer.MIN_VALUE);
                        int savedY = canvasScrollYCache.get(newCanvas, Integer.MIN_VALUE);
                        // A saved position is restored only when both axes were saved. Otherwise
                        // the view scrolls, or animates when smooth, to the native target.
                        if (continuous && maintainZoom && newCanvas != oldCanvas && savedX != Integer.MIN_VALUE
                                && savedY != Integer.MIN_VALUE) {
                            scrollTo(savedX, savedY);
                        } else if (smooth) {
                            scroller.startScroll(getScrollX(), getScrollY(), getHScrollPos2() - getScrollX(),
                                    getRoundedVScrollPos() - getScrollY());
                        } else {
                            scrollTo(getHScrollPos2(), getRoundedVScrollPos());
                        }
                        invalidate();
                    }
                    if (maintainZoom) {
                        // Per-canvas zoom only widens the min/max page reference zoom with each
                        // visited page; the range never shrinks here.
                        minPageRefZoom = Math.min(minPageRefZoom, getPageRefZoom(pageNumber));
                        maxPageRefZoom = clampZoomToMin(maxPageRefZoom = Math.max(maxPageRefZoom, getPageRefZoom(pageNumber)));
                    } else {
                        maxRefZoom = clampZoomToMin(minRefZoom = computeRefZoom());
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
        if (!pageSlider.isScrolling && longPressEnabled && !isScaling && !inDoubleTapGesture) {
            ViewEventListener toolManager = this.toolManager;
            if (toolManager != null) {
                toolManager.onLongPress(event);
            }
        }
    }

    public final boolean handleScaleBegin(ScaleGestureDetector detector) {
        // Reset on every scale start, even when zoom is disabled and the gesture is refused.
        anchorPending = false;
        if (!zoomEnabled) {
            return false;
        }
        int rejectScale;
        if (builtInSlidingEnabled && !isContinuousMode(presentationMode) && this.pageSlider.isScrolling && doc != null) {
            ViewEventListener toolManager;
            // A pinch during page sliding is refused while annotation creation is protected and in
            // progress, or once the drag has reached the slide threshold or the slider is locked.
            if (!protectAnnotationCreation || (toolManager = this.toolManager) == null || !toolManager.isCreatingAnnotation()) {
                float dragDistance = Math.abs(this.pageSlider.scrollStep);
                GestureHandler pageSlider = this.pageSlider;
                if (dragDistance < pageSlider.pageOffset && !pageSlider.gestureHandled) {
                    startPageZoom(getPageNumberFromScreenPt(detector.getFocusX(), detector.getFocusY()));
                    this.pageSlider.zoomRequested = true;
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
        ViewEventListener toolManager = this.toolManager;
        // A tool that accepts the scale owns the whole gesture, and the view does no zoom work of
        // its own.
        if (toolManager != null && toolManager.onScaleBegin(detector.getFocusX(), detector.getFocusY())) {
            scaleHandledByTool = true;
            return true;
        }
        if (doc != null) {
            // Queued render requests and native async rendering are cancelled before zooming
            // starts.
            progressiveRenderHandler.removeMessages(0);
            long handle = this.nativeHandle;
            if (handle != 0L) {
                try {
                    CancelRenderingAsync(handle);
                } catch (Exception e) {}
            }
            firstVisiblePage = 1;
            lastVisiblePage = getPageCount();
            // In continuous modes the scale is limited to the pages on the current canvas. The
            // last page's number sits at length-5, the start of the final 5-value entry.
            if (!isContinuousMode(presentationMode)) {
                int canvasId = GetCurCanvasId(this.nativeHandle);
                double[] pageRects = GetPageRectsOnCanvas(this.nativeHandle, canvasId);
                if (pageRects.length > 0) {
                    firstVisiblePage = (int) pageRects[0];
                    lastVisiblePage = (int) pageRects[pageRects.length - 5];
                }
            }
            twoFingerPanLocked = true;
            setScaleFocus(detector.getFocusX(), detector.getFocusY());
            // -1 marks "no previous factor or focus yet" for the scale steps that follow.
            pinchScale = -1.0F;
            quickScaleUsed = false;
            lastFocusX = -1.0F;
            lastFocusY = -1.0F;
            scaleTimeoutHandler.removeMessages(0);
            // Arms a 1000 ms timeout message; the pending one is removed first so only one is
            // armed.
            scaleTimeoutHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        return true;
    }

    /**
     * Reloads the layout after page sizes may have changed, reloads cached page boxes, and pulls
     * the zoom back into the allowed range.
     */
    public final void updatePageLayout()
    {
        // Update page dimensions, which may have been changed.
        UpdatePageLayout(nativeHandle);
        handleCanvasSizeChanged();

        sizeChangePending = true;

        requestLayout();
        // Clear the cached page boxes, then load them again for the current page box.
        renderLock.lock();
        try {
            int[] pageNums = canvasRenderer.keys();
            for (int pageNum : pageNums) {
                ThumbnailData te = canvasRenderer.getThumbnail(pageNum);
                te.cropBox = null;
            }

            int pageBoxNum = getPageBox();

            if (pageBoxNum != 1) {
                boolean locked = false;
                try {
                    docLockRead();
                    locked = true;
                    PDFDoc doc = getDoc();
                    for (int pageNum : pageNums) {
                        // Page numbers outside 1 to getPageCount() are skipped, as pages may have
                        // been removed.
                        if (pageNum > 0 && pageNum <= getPageCount()) {
                            ThumbnailData te = canvasRenderer.getThumbnail(pageNum);
                            Page pg = doc.getPage(pageNum);
                            if (pg != null) {
                                te.cropBox = pg.getBox(pageBoxNum);
                            }
                        }
                    }
                } catch (PDFNetException e) {
                    e.printStackTrace();
                } finally {
                    // unlockDocRead runs only when docLockRead succeeded, so a failed lock is never released.
                    if (locked) {
                        unlockDocRead();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            renderLock.unlock();
        }

        if (doc != null && zoomLimitMode == 2) {
            // The rendering state is read before the zoom changes; a failure counts as not
            // finished, which requests requestRendering at the end.
            boolean isFinishedRendering = false;
            try {
                isFinishedRendering = IsFinishedRendering(nativeHandle, false);
            } catch (Exception e) {
                // treated as not finished
            }

            boolean needsRefresh = !isFinishedRendering;

            double oldZoom = getZoom();
            cancelRenderingAsync();

            minRefZoom = computeRefZoom();
            maxRefZoom = clampZoomToMin(minRefZoom);

            minPageRefZoom = getBaseRefZoom();
            maxPageRefZoom = clampZoomToMin(minPageRefZoom);

            if (maintainZoom) {
                setPageViewMode(preferredViewMode);
            }

            // Allowed range is minZoomLimit times the minimum factor to maxZoomLimit times the maximum, using minPageRefZoom/maxPageRefZoom
            // with maintainZoom and minRefZoom/maxRefZoom without. Example: minZoomLimit 0.5 and minRefZoom 2 give a minimum zoom of 1.0.
            double minAllowedZoom = maintainZoom ? minZoomLimit * minPageRefZoom : minZoomLimit * minRefZoom;
            double maxAllowedZoom = maintainZoom ? maxZoomLimit * maxPageRefZoom : maxZoomLimit * maxRefZoom;
            if (oldZoom < minAllowedZoom) {
                setZoom(minAllowedZoom);
            }

            if (oldZoom > maxAllowedZoom) {
                setZoom(maxAllowedZoom);
            }

            if (needsRefresh) {
                requestRendering();
            }
        }
    }

    public void setColorPostProcessMapFile(Filter fd)
    {
        SetColorPostProcessMapFile(nativeHandle, fd.handle);
        // pagePaint is the placeholder paint in drawThumbnailForCanvas(), so this color fills pages that have no bitmap yet.
        pageBackgroundColor = 0xffffead2;
        pagePaint.setColor(pageBackgroundColor);

        refreshDoc(false);
    }

    /**
     * prepareForNewDocument() runs before the docSetLock lock is taken. A null document changes nothing further.
     */
    public void setDoc(PDFDoc doc) throws PDFNetException
    {
        // Set the new document.
        prepareForNewDocument();

        docSetLock.lock();

        try {
            if (doc != null) {
                boolean promptPassword = true;
                long securityHandlerPtr = PDFDoc.GetSecurityHandler(doc.handle);
                SecurityHandler handler = new SecurityHandler(securityHandlerPtr,
                    doc);
                // A native pointer of 0 means the document has no security handler.
                handler = handler.handle == 0L ? null : handler;
                if (handler != null) {
                    // If the handler grants permission 2 the document is opened without asking for
                    // a password.
                    if (SecurityHandler.GetPermission(handler.handle, 2)) {
                        promptPassword = false;

                        setDocHelper(doc, false);
                    }
                } else {
                    // Without a handler, doc.isUnlocked() decides whether a password is needed.
                    promptPassword = !doc.isUnlocked();
                    if (!promptPassword) {
                        setDocHelper(doc, false);
                    }
                }
                if (promptPassword) {
                    if (passwordDialog == null) {
                        passwordDialog = new PasswordDialog(getContext());
                    }
                    // The dialog is created once and reused; each call points it at the new
                    // document and resets attempts to 0.
                    PasswordDialog dialog = passwordDialog;
                    dialog.doc = doc;
                    dialog.attempts = 0;
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown as PDFNetException carrying only the original message.
            throw new PDFNetException("", 0L, "PDFViewCtrl", "setDoc",
                e.getMessage());
        } finally {
            docSetLock.unlock();
        }
    }

    public void setFieldHighlightColor(ColorPt color)
    {
        SetFieldHighlightColor(nativeHandle, color.handle);
        refreshDoc(true);
    }

    /**
     * Enables and disables maintain zoom level feature. It is turned off
     * when a vertical presentation mode is in use.
     *
     * @param maintainZoomLevel enabled state of the feature
     */
    public void setMaintainZoomEnabled(boolean maintainZoomLevel)
    {
        // A vertical presentation mode always forces this feature off.
        if (isVerticalMode(presentationMode)) {
            Log.e(TAG, "Non-continuous vertical mode is not available in " +
                "maintain zoom mode, turning off maintain zoom mode...");
            maintainZoomLevel = false;
        }
        maintainZoom = maintainZoomLevel;
        if (maintainZoom) {
            // With the feature on, the reference view mode is ZOOM; turning it off restores pageViewMode.
            SetPageRefViewMode(nativeHandle, ViewMode.ZOOM.value);
        } else {
            SetPageRefViewMode(nativeHandle, pageViewMode.value);
        }
    }

    /**
     * Sets the optional content context.
     *
     * @param in_ctx an optional content group context to set, or null to clear it.
     */
    public void setOCGContext(com.soldebex.pdf.ocg.Context in_ctx)
    {
        // A null context is passed as 0, which clears it.
        if (in_ctx == null)
            SetOCGContext(nativeHandle, 0L);
        else
            SetOCGContext(nativeHandle, in_ctx.handle);
    }

    /**
     * Sets the overprint mode.
     *
     * @param mode The overprint mode.
     */
    public void setOverprint(OverprintMode mode)
    {
        SetOverprint(nativeHandle, mode.value);
        refreshDoc(true);
    }

    /**
     * Selects one of presentation modes.
     *
     * @param mode New presentation mode.
     */
    public void setPagePresentationMode(PagePresentationMode mode)
    {
        // The feature is turned off before the same-mode check, so it happens even when the mode
        // doesn't change.
        if (maintainZoom && isVerticalMode(mode)) {
            Log.e(TAG, "Non-continuous vertical mode is not available in " +
                "maintain zoom mode, turning off maintain zoom mode...");
            try {
                setMaintainZoomEnabled(false);
            } catch (Exception e) {
            }
        }
        try {
            if (mode == presentationMode) {
                return;
            }

            // A running fling is stopped and its position corrected before the mode offsets are
            // cleared.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);

                if (renderDuringScroll && doc != null) {
                    int scrollX = getScrollX();
                    int scrollY = getScrollY();

                    if (isVerticalMode(mode)) {
                        // With maintainZoom the current canvas offset is stored first, so it is taken out of
                        // the scroll position.
                        if (maintainZoom) {
                            canvasOffsetY = getCanvasOffset(getCurCanvasId());
                        }
                        if (scrollY >= canvasOffsetY && canScrollPage()) {
                            scrollY -= canvasOffsetY;
                        }
                    } else {
                        if (maintainZoom) {
                            canvasOffsetX = getCanvasOffset(getCurCanvasId());
                        }
                        if (scrollX >= canvasOffsetX && canScrollPage()) {
                            scrollX -= canvasOffsetX;
                        }
                    }

                    int dx = scrollX - getHScrollPos2();
                    int dy = scrollY - getRoundedVScrollPos();
                    if (dx != 0 || dy != 0) {
                        scrollBy(dx, dy);
                    }
                }
            }
            // All per-mode offsets start from zero in the new mode.
            canvasWidth = 0;
            slidingCanvasWidth = 0;
            canvasOffsetX = 0;
            slideOriginX = 0;
            canvasHeight = 0;
            slidingCanvasHeight = 0;
            canvasOffsetY = 0;
            slideOriginY = 0;
            presentationMode = mode;
            // vertical modes are passed on as the matching horizontal mode
            int nativePresentationMode = mode.value;
            if (mode == PagePresentationMode.SINGLE_VERT) {
                mode = PagePresentationMode.SINGLE;
                nativePresentationMode = mode.value;
            } else if (mode == PagePresentationMode.FACING_VERT) {
                mode = PagePresentationMode.FACING;
                nativePresentationMode = mode.value;
            } else if (mode == PagePresentationMode.FACING_COVER_VERT) {
                mode = PagePresentationMode.FACING_COVER;
                nativePresentationMode = mode.value;
            }
            SetPagePresentationMode(nativeHandle, nativePresentationMode);
            requestLayout();
            if (doc != null && zoomLimitMode == 2) {

                double oldZoom = getZoom();
                minRefZoom = computeRefZoom();
                maxRefZoom = clampZoomToMin(minRefZoom);
                minPageRefZoom = getBaseRefZoom();
                maxPageRefZoom = clampZoomToMin(minPageRefZoom);

                double minAllowedZoom = maintainZoom ? minZoomLimit * minPageRefZoom : minRefZoom * minZoomLimit;
                double maxAllowedZoom = maintainZoom ? maxZoomLimit * maxPageRefZoom : maxRefZoom * maxZoomLimit;
                // After clamping the zoom the method returns early, so handleCanvasSizeChanged() and scrollTo() are
                // skipped.
                if (oldZoom < minAllowedZoom) {
                    setZoom(minAllowedZoom);
                    return;
                }

                if (oldZoom > maxAllowedZoom) {
                    setZoom(maxAllowedZoom);
                    return;
                }
            }

            handleCanvasSizeChanged();
            scrollTo(getHScrollPos2(), getRoundedVScrollPos());
        } catch (Exception e) {
        }
    }

    /**
     * Sets the reference page view mode.
     *
     * @param viewMode The new view mode.
     * @throws PDFNetException Throws if you set page view mode to anything other than
     *                         ZOOM level when Maintain Zoom Level feature is enabled.
     */
    public void setPageRefViewMode(ViewMode viewMode) throws PDFNetException
    {
        // With maintainZoom on, only ZOOM is accepted.
        if (viewMode != ViewMode.ZOOM && maintainZoom) {
            throw new PDFNetException("", 0L, "PDFViewCtrl",
                "setPageRefViewMode",
                "Page Ref View Mode cannot be other than PAGE_VIEW_ZOOM " +
                "when maintain zoom level feature is enabled.");
        }

        SetPageRefViewMode(nativeHandle, viewMode.value);
    }

    public void setRequiredFieldBorderColor(ColorPt color)
    {
        SetRequiredFieldBorderColor(nativeHandle, color.handle);
        refreshDoc(true);
    }

    public void setSignatureHighlightColor(ColorPt color)
    {
        SetSignatureHighlightColor(nativeHandle, color.handle);
        refreshDoc(true);
    }

    /**
     * Sets the text selection shape.
     *
     * @param new_sel_shape new selection shape.
     */
    public void setTextSelectionMode(SelectionShape new_sel_shape)
    {
        SetTextSelectionMode(nativeHandle, new_sel_shape.value);
    }

    public final void handleTouchUp(MotionEvent e, GestureType source)
    {
        GestureHandler state = pageSlider;
        boolean dragGrid = false;
        // When pageSlider.isScrolling is set and a document is loaded, the gesture is treated as page sliding, so requestRendering
        // is never called for it.
        if (state.isScrolling && doc != null) {
            dragGrid = state.onFling3(0.0F, 0.0F);
            source = GestureType.PAGE_SLIDING;
        }
        ViewEventListener listener = toolManager;
        // If a listener exists, its onUp result alone decides; otherwise the result of pageSlider.onFling3 does.
        boolean notHandled = listener != null ? !listener.onUp(e, source) : !dragGrid;
        if (notHandled && source == GestureType.SCROLLING) {
            requestRendering();
        }
    }

    /**
     * Draws one canvas from cached page bitmaps. canvasPageRects holds, per canvas id, groups of five doubles:
     * page id, then x1, y1, x2, y2 of the page rectangle. Returns true only when a placeholder was
     * drawn for the page conversionProgress tracks; pages drawn from a bitmap don't count. Any exception is logged
     * and yields false.
     */
    public final boolean drawThumbnailForCanvas(Canvas canvas, int canvasId, boolean hq)
    {
        boolean vertical = isVerticalMode(presentationMode);
        try {
            // Canvases are offset only along the scroll axis: vertical modes shift in y, the
            // others in x.
            int dx = vertical ? 0 : getCanvasOffset(canvasId);
            int dy = vertical ? getCanvasOffset(canvasId) : 0;

            double[] rects = canvasPageRects.get(canvasId);

            if (rects == null) {
                return false;
            }

            // Trailing values that don't make up a full group of five are ignored.
            int numRects = rects.length / 5;
            int clipX = 0, clipY = 0;
            GestureHandler state = pageSlider;
            int currentCanvasId = state.canvasId;

            if (maintainZoom) {
                if (vertical) {
                    if (canvasId == currentCanvasId) {
                        clipX = state.pendingOffsetX;
                        clipY = state.scrollStep + state.pendingOffsetY - dy;
                    } else if (canvasId < currentCanvasId) {
                        clipY = state.scrollStep + state.pendingOffsetY - dy;
                    }

                    if (canvasId < currentCanvasId) {
                        clipX = Math.max(0, getCanvasWidth(rects) - viewWidth);
                    }

                    if (canvasId != currentCanvasId) {
                        // Integer.MIN_VALUE means no stored clip for this canvas; a stored value
                        // overrides the one computed above.
                        int clipXCheck = canvasScrollXCache.get(canvasId, Integer.MIN_VALUE);
                        if (clipXCheck != Integer.MIN_VALUE) {
                            clipX = clipXCheck;
                        }
                    }

                } else {
                    if (canvasId == currentCanvasId) {
                        clipX = state.scrollStep + state.pendingOffsetX - dx;
                        clipY = state.pendingOffsetY;
                    } else if (canvasId < currentCanvasId && !rightToLeft || canvasId > currentCanvasId && rightToLeft) {
                        clipX = state.scrollStep + state.pendingOffsetX - dx;
                    }

                    if (canvasId < currentCanvasId) {
                        clipY = Math.max(0, getCanvasHeight(rects) - viewHeight);
                    }

                    if (canvasId != currentCanvasId) {
                        int clipYCheck = canvasScrollYCache.get(canvasId, Integer.MIN_VALUE);
                        if (clipYCheck != Integer.MIN_VALUE) {
                            clipY = clipYCheck;
                        }
                    }
                }
            } else { // For single and facing modes, reset the clip when we are on the current canvas page.
                if ((state.scrollRequested || state.isScrolling || state.isFlinging) && (canvasId == currentCanvasId)) {
                    clipX = state.pendingOffsetX;
                    clipY = state.pendingOffsetY;
                }
            }

            boolean didDrawAnything = false;
            for (int i = 0; i < numRects; i++) {
                int rectIndex = i * 5;
                int pageId = (int) rects[rectIndex];
                boolean didDrawPage = false;
                // Keep track if page drawing succeeds.
                if (hq) {
                    Bitmap currentPage = getThumbnailBitmap(pageId, thumbMargins);
                    if (currentPage != null) {
                        float l = currentPage.getWidth();
                        float h = currentPage.getHeight();

                        float x1 = (float) rects[rectIndex + 1];
                        float y1 = (float) rects[rectIndex + 2];
                        float x2 = (float) rects[rectIndex + 3];
                        float y2 = (float) rects[rectIndex + 4];

                        float w = x2 - x1;
                        float hgt = y2 - y1;

                        // The clip is undone in finally so it can't leak into the next page, even
                        // when drawing throws.
                        canvas.save();
                        try {
                            // Without maintainZoom the clip offsets shift the output; with maintainZoom they only
                            // limit the source area used further down.
                            canvas.clipRect(x1 + dx - (maintainZoom ? 0 : clipX), y1 + dy - (maintainZoom ? 0 : clipY),
                                            x2 + dx - (maintainZoom ? 0 : clipX), y2 + dy - (maintainZoom ? 0 : clipY), Region.Op.INTERSECT);

                            // thumbMargins holds the margins around the page content inside the bitmap, so
                            // the page rectangle is widened to the bitmap's full extent. Example:
                            // bitmap width 120, thumbMargins.left 10 and thumbMargins.right 10, x1 0 and x2 200 give
                            // scaleX 2, left -20, right 220.
                            float scaleX = w / (l - thumbMargins.left - thumbMargins.right);
                            float left = x1 - thumbMargins.left * scaleX;
                            float right = thumbMargins.right * scaleX + x2;
                            float scaleY = hgt / (h - thumbMargins.top - thumbMargins.bottom);
                            float top = y1 - thumbMargins.top * scaleY;
                            float bottom = thumbMargins.bottom * scaleY + y2;

                            float pw = right - left;
                            float ph = bottom - top;

                            // Only the part inside the visible window (clipX to viewWidth + clipX) is
                            // drawn. Continuing the example with clipX 0 and viewWidth 100: tx1 0 and tx2
                            // 100 map to bitmap pixels px1 10 and px2 60.
                            float tx1 = Math.max(clipX, left);
                            float ty1 = Math.max(clipY, top);
                            float tx2 = Math.min(viewWidth + clipX, right);
                            float ty2 = Math.min(viewHeight + clipY, bottom);

                            float px1 = (tx1 - left) / pw * l;
                            float py1 = (ty1 - top) / ph * h;
                            float px2 = (tx2 - left) / pw * l;
                            float py2 = (ty2 - top) / ph * h;

                            bounds.set(px1, py1, px2, py2);
                            dstRect.set(tx1 + dx - (maintainZoom ? 0 : clipX),
                                   ty1 + dy - (maintainZoom ? 0 : clipY),
                                   tx2 + dx - (maintainZoom ? 0 : clipX),
                                   ty2 + dy - (maintainZoom ? 0 : clipY));

                            // When the source rectangle is empty this returns false, nothing is
                            // drawn, and the page falls through to the placeholder fill below.
                            if (drawMatrix.setRectToRect(bounds, dstRect, Matrix.ScaleToFit.CENTER)) {
                                // Filtering is switched on only for this bitmap, so the
                                // placeholder fills that share pagePaint stay unfiltered.
                                pagePaint.setFilterBitmap(true);
                                canvas.drawBitmap(currentPage, drawMatrix, pagePaint);
                                pagePaint.setFilterBitmap(false);

                                if (DEBUG) {
                                    canvas.drawRect(dstRect, debugOrangePaint);
                                }

                                didDrawPage = true;
                            }
                        } finally {
                            canvas.restore();
                        }
                    }
                }

                if (!didDrawPage) {
                    float left = (float) rects[rectIndex + 1] + dx - (maintainZoom ? 0 : clipX);
                    float top = (float) rects[rectIndex + 2] + dy - (maintainZoom ? 0 : clipY);
                    float right = (float) rects[rectIndex + 3] + dx - (maintainZoom ? 0 : clipX);
                    float bottom = (float) rects[rectIndex + 4] + dy - (maintainZoom ? 0 : clipY);
                    canvas.drawRect(left, top, right, bottom, pagePaint);

                    ControlReadyNotifier progress = conversionProgress;
                    // Only the page conversionProgress tracks gets its progress position updated.
                    if (pageId == progress.pendingPageCount) {
                        ControlReadyNotifier.setProgressVisible(progress, true);
                        ControlReadyNotifier.updateRect(conversionProgress, left, top, right, bottom);

                        didDrawAnything = true;
                    }
                }
            }

            // fill the areas on both sides of the current canvas
            state = pageSlider;
            // Without maintainZoom, the current canvas gets one viewport-sized band (viewWidth by viewHeight) filled on
            // each side along the scroll axis.
            if (!maintainZoom && canvasId == state.canvasId && state.scrollRequested && !state.wasFlung) {
                if (vertical) {
                    // bottom
                    viewportRect.set(0, viewHeight + dy, viewWidth, viewHeight * 2 + dy);
                    canvas.drawRect(viewportRect, backgroundPaint);
                    // top
                    viewportRect.set(0, dy - viewHeight, viewWidth, dy);
                    canvas.drawRect(viewportRect, backgroundPaint);
                } else {
                    // right
                    viewportRect.set(viewWidth + dx, 0, viewWidth * 2 + dx, viewHeight);
                    canvas.drawRect(viewportRect, backgroundPaint);
                    // left
                    viewportRect.set(dx - viewWidth, 0, dx, viewHeight);
                    canvas.drawRect(viewportRect, backgroundPaint);
                }
            }

            return didDrawAnything;
        } catch (Exception ex) {
            Log.e("PDFNet", "drawThumbnailForCanvas error for canvas " + canvasId + ": " + ex.toString());
        }
        return false;
    }

    public final ExternalAnnotManager createExternalAnnotManager(String name, AdminUndoMode adminUndoMode)
    {
        // Each call replaces the manager kept in annotManager.
        annotManager = new ExternalAnnotManager(GetExternalAnnotManager(nativeHandle, name, adminUndoMode.value));
        return annotManager;
    }

    /**
     * Opens a local document.
     *
     * @param uri A URI pointing to a local document.
     *
     * @param callback Conversion options, may be null
     * @return DocumentConversion instance. Null if the local file does not exist.
     */
    public final DocumentConversion openUniversalDocument(Uri uri, ConversionOptions callback)
    {
        DocumentConversion conversion;
        // Content URIs are read through a stream kept in docFilter, without an existence check; other URIs
        // are treated as file paths.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            docFilter = new com.soldebex.filters.DocumentFilter(getContext(), uri, 0);
            conversion = Convert.convertFilter(docFilter, callback);
        } else {
            String filePath = uri.getPath();
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            long syncInfoPtr = 0;
            if (callback != null) {
                // A non-null callback must be a com.soldebex.pdf.DictConversionOptions here, or the cast throws.
                syncInfoPtr = ((com.soldebex.pdf.DictConversionOptions) callback).dict.handle;
            }
            conversion = new DocumentConversion(Convert.UniversalConversion(filePath, syncInfoPtr));
        }
        // Both branches register the conversion and call addConversionListener(conversionListener) before returning it.
        openUniversalDocument(conversion);
        addConversionListener(conversionListener);
        return conversion;
    }

    /**
     * Opens a document that is being converted.
     *
     * @param conversion the document conversion
     */
    public final void openUniversalDocument(DocumentConversion conversion)
    {
        // Download counters are reset before the previous document is cleared.
        downloadedPages = 0;
        lastPageCount = 0;

        prepareForNewDocument();

        try {
            // A null conversion throws inside the try, so it is reported to listeners as FAILED
            // instead of propagating.
            OpenUniversalDocumentNoDoc(nativeHandle, conversion.handle);
            // The conversion and the converting flag are set only when the native open succeeds.
            conversionProgress.conversion = conversion;
            downloadInProgress = true;
        } catch (Exception e) {
            // Download listeners are told of the failure with page 0 and the exception message.
            // The copy-on-write list lets listeners add or remove themselves during the callback.
            if (downloadListeners != null) {
                for (DownloadListener i : downloadListeners) {
                    i.onDownloadEvent(DownloadState.FAILED, 0, e.getMessage());
                }
            }
        }
        // Layout is requested whether or not the open succeeded.
        requestLayout();
    }

    /**
     * Opens the document that resides at the given path or URL.
     *
     * @param path is local file path or a URL
     * @param cache_file_path the cache file path; null is passed on as an empty string
     * @param password is password required to access the document; null is passed on as an empty string
     * @param requestOptions http header field options, or null
     */
    public final void openUrl(String path, String cache_file_path, String password,
                              HttpRequestOptions requestOptions)
    {
        downloadedPages = 0;
        lastPageCount = 0;

        prepareForNewDocument();

        try {
            // Null request options are passed to native code as handle 0.
            long id = requestOptions == null ? 0 : requestOptions.optionObj.handle;
            // Null cache path and password become empty strings, since the native call takes them
            // as strings.
            if (cache_file_path == null) cache_file_path = "";
            if (password == null) password = "";
            OpenURL(nativeHandle, path, cache_file_path, password, id);
            // The converting flag is set only when OpenURL returns without an exception. No layout
            // request is made here.
            downloadInProgress = true;
        } catch (Exception e) {
            if (downloadListeners != null) {
                for (DownloadListener i : downloadListeners) {
                    i.onDownloadEvent(DownloadState.FAILED, 0, e.getMessage());
                }
            }
        }
    }

    /**
     * Performs a series of {@link Action} actions.
     */
    public final void executeAction(ActionParameter actionParameter)
    {
        // The page number, action object and zoom are all read before ExecuteAction runs, because
        // the action may change the page and the zoom.
        int oldPageNum = getCurrentPage();

        Obj actionObj = actionParameter.action.getObj();

        HashSet<Long> visited = new HashSet<>();
        double currentZoom = getZoom();
        ExecuteAction(nativeHandle, actionParameter.handle);

        // Zoom and scroll are adjusted only when the action chain contains an action of type 13, 0
        // or 9. Other actions leave the view as the native call set it.
        boolean isGetZoom = isTerminalAction(actionObj, visited);
        if (isGetZoom) {
            // In continuous layout the zoom from before the action is kept. Otherwise the zoom the
            // action set is used.
            double newZoom = maintainZoom ? currentZoom : getZoom();
            int firstPageNum = 0;
            int[] visiblePages = GetVisiblePages(nativeHandle);
            if (visiblePages.length > 0) {
                firstPageNum = visiblePages[0];
            } else {
                // With no visible page, firstPageNum is -1 and no scroll anchor is taken or
                // restored.
                firstPageNum = -1;
            }
            double scrollToX = 0, scrollToY = 0;
            if (firstPageNum > 0) {
                // Records the page point under the screen's top-left corner, so the same point can
                // be brought back after the zoom changes.
                double[] pt = convScreenPtToPagePt(0, 0, firstPageNum);
                scrollToX = pt[0];
                scrollToY = pt[1];
            }
            int newPageNum = getCurrentPage();
            if (newPageNum != oldPageNum) {
                scrollToPage(newPageNum);
            }
            // clamp the new zoom
            double min = zoomLimitMode == 2 ? maintainZoom ? minZoomLimit * minPageRefZoom : minZoomLimit * minRefZoom : minZoomLimit;
            double max = zoomLimitMode == 2 ? maintainZoom ? maxZoomLimit * maxPageRefZoom : maxZoomLimit * maxRefZoom : maxZoomLimit;
            if (newZoom < min) {
                newZoom = min;
            } else if (newZoom > max) {
                newZoom = max;
            }

            setZoom(newZoom);
            if (firstPageNum > 0) {
                // calculate the current screen position using new zoom
                double[] pt = convPagePtToScreenPt(scrollToX, scrollToY, firstPageNum);
                // scroll to correct position
                scrollTo(getHScrollPos2() + (int) pt[0], getRoundedVScrollPos() + (int) pt[1]);
            }
            // The fit zooms are recomputed after the zoom change, so later clamps use the new
            // reference width.
            minRefZoom = computeRefZoom();
            maxRefZoom = clampZoomToMin(minRefZoom);
        }
    }

    /**
     * Follows the action chain and tells whether one of its actions is of type 13, 0 or 9.
     * Objects already visited are skipped.
     */
    public final boolean isTerminalAction(Obj obj, HashSet<Long> visited) {
        // Walks the Next chain recursively and returns at the first action of type 13, 0 or 9.
        // Handles already in visited are not followed again, so a chain that loops back ends with
        // false. Recursion depth equals the chain length.
        try {
            if (obj != null) {
                if (!visited.contains(obj.handle)) {
                    visited.add(obj.handle);
                    Action action = new Action(obj);
                    int type = action.getType();
                    if (type == 13 || type == 0 || type == 9) {
                        return true;
                    }
                    return isTerminalAction(Obj.create(Action.GetNext(action.handle), action.ref), visited);
                }
            }
        } catch (PDFNetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This method returns a page number based on the passed value.
     *
     * The returned number takes into consideration the current {@link PagePresentationMode} setting for the PDFView.
     *
     * @param offset the point on the x axis (if horizontal) or y axis (if vertical)
     *
     * @return the page number that corresponds to the given coordinate
     */
    public final int getPageAtOffset(int offset)
    {
        PagePresentationMode mode = getPagePresentationMode();

        boolean vertical = isVerticalMode(mode);

        // Mirroring applies only to horizontal modes with rightToLeft set. Vertical modes never
        // mirror.
        boolean inverse = !vertical && rightToLeft;

        int totalPages = getPageCount();
        if ( maintainZoom ) {
            int pageLimit = totalPages;
            int minIndex = 1;
            int maxIndex = totalPages;
            int increment = 1;
            int multiplier = 1;

            // Facing modes search over rows, not pages. With 10 pages, FACING has (10 + 1) / 2 = 5
            // rows, and FACING_COVER has (10 + 2) / 2 = 6 rows because page 1 sits alone.
            if (mode == PagePresentationMode.FACING || mode == PagePresentationMode.FACING_VERT) {
                maxIndex = (totalPages + 1) / 2;
                increment = 2;
                multiplier = 2;
                if (isEvenPage(totalPages)) {
                    pageLimit = totalPages + 1;
                }
            } else if (mode == PagePresentationMode.FACING_COVER || mode == PagePresentationMode.FACING_COVER_VERT) {
                maxIndex = (totalPages + 2) / 2;
                increment = 1;
                multiplier = 2;
                if (isEvenPage(totalPages)) {
                    pageLimit = totalPages + 1;
                }
            }

            // perform binary search
            while (minIndex < maxIndex)
            {
                int index = (minIndex + maxIndex) / 2;
                // The page tested is the first page of the row after row index. SINGLE tests index
                // + 1; FACING tests 2 * index + 2; FACING_COVER tests 2 * index + 1.
                int pageNum = multiplier * index + increment;
                if (inverse) {
                    // Mirrors the tested page as pageLimit - pageNum + 1. With 10 single pages,
                    // page 1 maps to 10.
                    pageNum = pageLimit - pageNum + 1;
                }
                if (getCanvasOffset(pageNum) <= offset) {
                    // answer lies in the second half
                    minIndex = index + 1;
                } else {
                    // answer lies in the left half
                    maxIndex = index;
                }
            }

            // Maps the found index back to the last page of its row. In SINGLE it is the index
            // itself. In FACING it is 2 * index, so with 10 pages, row 3 gives page 6. In
            // FACING_COVER it is 2 * index - 1, so row 3 (pages 4 and 5) gives page 5.
            int pageNum = minIndex * multiplier - (2 - increment) * (multiplier - 1);
            if (inverse) {
                pageNum = pageLimit - pageNum + 1;
            }

            return pageNum;
        } else {
            // Adds half a pixel before the truncating divide. With a width of 1000, a threshold of
            // 20 and offset 2040, 2040.5 / 1020 truncates to 2, which gives SINGLE page 3, FACING
            // page 6 and FACING_COVER page 5.
            float currentOffset = (float)offset + 0.5f;
            // Other modes keep the current canvas id, so that id is returned, mirrored if inverse
            // is set.
            int pageNum = getCurCanvasId();
            int limit;

            if (mode == PagePresentationMode.SINGLE || mode == PagePresentationMode.SINGLE_VERT) {
                float size = (vertical ? (float) viewHeight : (float) (viewWidth + pageSlider.edgeThreshold));
                pageNum = ((int) (currentOffset / size)) + 1;
                limit = getPageCount();

                pageNum = Math.max(1, Math.min(pageNum, limit));
            } else if (mode == PagePresentationMode.FACING || mode == PagePresentationMode.FACING_VERT) {
                // FACING clamps to an even page. With 9 pages the limit is 10. FACING_COVER clamps
                // to an odd page instead, so 10 pages give a limit of 11.
                limit = isEvenPage(getPageCount()) ? getPageCount() : getPageCount() + 1;
                float size = (vertical ? (float) viewHeight : (float) (viewWidth + pageSlider.edgeThreshold));
                pageNum = ((int) (currentOffset / size) + 1) << 1;

                pageNum = Math.max(2, Math.min(pageNum, limit));
            } else if (mode == PagePresentationMode.FACING_COVER || mode == PagePresentationMode.FACING_COVER_VERT) {
                limit = isEvenPage(getPageCount()) ? getPageCount() + 1 : getPageCount();
                float size = (vertical ? (float) viewHeight : (float) (viewWidth + pageSlider.edgeThreshold));
                pageNum = (((int) (currentOffset / size) + 1) << 1) - 1;

                pageNum = Math.max(1, Math.min(pageNum, limit));
            }
            // mirror the page number when pages are laid out in reverse
            if (inverse) {
                limit = getPageCount();
                int offsetValue = 1;

                if (getPagePresentationMode() == PagePresentationMode.FACING) {
                    if (!isEvenPage(limit)) {
                        limit++;
                    }
                    offsetValue = 2;
                } else if (getPagePresentationMode() == PagePresentationMode.FACING_COVER) {
                    if (isEvenPage(limit)) {
                        limit++;
                    }
                }

                // Mirrors the page within the padded page range. With FACING and 9 pages, the
                // limit becomes 10 and page 2 maps to 10. With FACING_COVER and 10 pages, page 1
                // maps to 11. With SINGLE and 10 pages, page 3 maps to 8.
                pageNum = (limit - pageNum) + offsetValue;
            }
            return pageNum;
        }
    }

    /**
     * Gets the quads of currently selected text.
     * <p>
     * The quadrilateral or quad specifies the four corners of selection, not necessarily a rectangle, and specified in clockwise order. Usually it applies to text selection when the text is slated.
     * @param selection the selection
     * @return the quads represents an array of four-sided polygonal in the form of [x1, y1, x2, y2, x3, y3, x4, y4, ...] in page space
     *
     */
    public static double[] getSelectionQuads(long selection) {
        return SelectionGetQuads(selection);
    }

    /**
     * Gets the currently selected text.
     * @param selection the selection
     * @return the selected text
     */
    public static String getSelectionText(long selection) {
        return SelectionGetAsUnicode(selection);
    }

    /**
     * Exceptions from the native update are swallowed, so a failed thumbnail update has no effect
     * here.
     */
    public static void updateDownloaderThumb(PDFViewCtrl ctrl, long downloader, int page, int dpi) {
        try {
            DownloaderUpdateThumb(ctrl.nativeHandle, downloader, page, dpi);
        } catch (Exception e) {
        }
    }

    public static boolean isDownloaderCorrectDoc(PDFViewCtrl ctrl, long downloader) {
        try {
            // Any exception is reported as false.
            return DownloaderIsCorrectDoc(ctrl.nativeHandle, downloader);
        } catch (Exception e) {
        }
        return false;
    }

    public static float findTextProgress(PDFViewCtrl ctrl) {
        // The native progress is narrowed from double to float.
        return (float) GetFindTextProgress(ctrl.nativeHandle);
    }

    public static void updateDownloaderOutline(PDFViewCtrl ctrl, long downloader) {
        try {
            // Exceptions from the native outline update are swallowed.
            DownloaderUpdateOutline(ctrl.nativeHandle, downloader);
        } catch (Exception e) {
        }
    }


    /**
     * Returns an empty string for null. Lines are joined without their line separators, and the
     * default charset is used for decoding.
     */
    public static String readStream(InputStream inputStream)
    {
        if (inputStream == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        BufferedReader streamReader = null;

        try {
            streamReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = streamReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned.
            e.printStackTrace();
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The input stream is closed even if creating the reader failed, so the caller must
            // not use it after this call.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    public static void runProgressiveRender(PDFViewCtrl ctrl) {
        try {
            // Runs only when progressive rendering is enabled and the color post-process mode is
            // 0. Other exceptions are swallowed. Running out of memory is logged and passed to
            // memoryHandler.
            if (ctrl.progressiveRendering && ctrl.getColorPostProcessMode() == 0) {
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
            ctrl.memoryHandler.onOutOfMemory();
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
            int offset = debugLevel;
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
        ctrl.superScrollTo(x, y);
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
                // The spread's right-hand page (getSpreadRightPage) and the page before it. Both are
                // clamped to 1 and the page count. When they coincide, as for a cover page 1, only
                // one entry is returned. The left page is inserted at index 0 so the list stays in
                // reading order.
                int right = Math.max(1, Math.min(getSpreadRightPage(page), getPageCount()));
                list.add(right);
                int left = Math.max(1, Math.min(getSpreadRightPage(page) - 1, getPageCount()));
                if (left != right) {
                    list.add(0, left);
                }
            }
        } else {
            list.add(Math.max(1, Math.min(page, getPageCount())));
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
            double distanceThreshold = dpToPx(15.0f);
            double minimumLineWeight = dpToPx(7.0f);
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
     * each limit is scaled by its base. For example, minZoomLimit 0.5 with a base of 2.0 gives a floor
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
            if (maintainZoom) {
                min = minZoomLimit * minPageRefZoom;
                max = maxZoomLimit * maxPageRefZoom;
            } else {
                min = minZoomLimit * minRefZoom;
                max = maxZoomLimit * maxRefZoom;
            }
        } else {
            min = minZoomLimit;
            max = maxZoomLimit;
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

    public final AnnotPainter getCachedTile(int page, long canvasId) {
        // The lookup runs under renderLock, which the finally block releases on every path. Returns
        // null when there is no entry or the entry has no tile.
        renderLock.lock();
        try {
            PageItem entry = tileManager.findItem(page, canvasId, 1);
            if (entry == null) {
                return null;
            }
            AnnotPainter tile = entry.painter;
            if (tile == null) {
                return null;
            }
            return AnnotPainter.copy(tile);
        } finally {
            renderLock.unlock();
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
        RefreshAndUpdate(nativeHandle, collection.handle);
    }

    // Writes the width and height of the pages in the tiling region, spacing included, into size.
    public final void getCanvasSize(int[] size) {
        // groups of five values: page number, x1, y1, x2, y2
        double[] rects = getPageRects(0.0, 0.0, tilingRegionWidth, tilingRegionHeight);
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

    public final Rect getPageRectForAnnot(Annot annot, int page) throws PDFNetException {
        Rect rect = getScreenRectForAnnot(annot, page);
        double[] first = convScreenPtToPagePt(rect.getX1(), rect.getY1(), page);
        double x1 = first[0];
        double y1 = first[1];
        double[] second = convScreenPtToPagePt(rect.getX2(), rect.getY2(), page);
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
        return new Rect(GetScreenRectForAnnot(nativeHandle, annot.handle, page));
    }

    public final void resume() {
        // isPaused must be cleared before requestRendering, which returns early while the view is
        // paused.
        isPaused = false;
        // A layout deferred while paused is requested now.
        if (layoutDeferred) {
            requestLayout();
        }
        if (nativeHandle != 0L && doc != null) {
            requestRendering();
        }
        ViewEventListener listener = this.toolManager;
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
        conversionStarted = false;
        canvasScrollXCache.clear();
        canvasScrollYCache.clear();
        tilingRegionWidth = GetTilingRegionWidth(nativeHandle);
        tilingRegionHeight = GetTilingRegionHeight(nativeHandle);
        tileManager.addTile(getCurCanvasId());
        viewportState.reset();
        // The scroll position is recomputed unless secondary zoom limits are in use and the scroll
        // position is kept.
        if (!maintainZoom || !isScrollPositionKept()) {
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
        int offset = viewWidth != tilingRegionWidth && !maintainZoom ? canvasOffsetX : getScrollX();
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
        GetThumbAsync(nativeHandle, page, nativeRenderHandle);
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
        return gotoPage(1, 0, false);
    }

    public final boolean selectByStructWithSmartSnapping(double x1, double y1, double x2, double y2) {
        return SelectByStructWithSmartSnapping(nativeHandle, x1, y1, x2, y2);
    }

    public final void cancelFindText() {
        // Only acts while a search is counted as running. The searching thread is interrupted and
        // queued messages with code 0 are dropped before the native search is cancelled and the
        // canceled flag set.
        synchronized (this) {
            if (pendingFindCount > 0) {
                Thread thread = findTextThread;
                if (thread != null) {
                    thread.interrupt();
                }
                findTextProgressHandler.removeMessages(0);
                CancelFindText(nativeHandle);
                findTextCanceled = true;
            }
        }
    }

    public final boolean gotoPreviousPage() {
        return gotoPage(-1, 0, false);
    }

    public final void cancelRendering() {
        // Queued render messages are removed before the native call, and errors from the native
        // call are ignored.
        progressiveRenderHandler.removeMessages(0);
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
        if (clientBackgroundColor != argb) {
            SetBackgroundColor(nativeHandle, (byte) Color.red(argb), (byte) Color.green(argb), (byte) Color.blue(argb), (byte) Color.alpha(argb));
            clientBackgroundColor = argb;
            setBackgroundColor(argb);
            backgroundPaint.setColor(clientBackgroundColor);
            invalidate();
            refreshDoc(false);
        }
    }

    public final void cancelRenderingAsync() {
        // Same as cancelRendering, but uses the asynchronous native cancel.
        progressiveRenderHandler.removeMessages(0);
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
        defaultPageBackgroundColor = whiteColor;
        pagePaint.setColor(whiteColor);
        refreshDoc(false);
    }

    public final void clearSelection() {
        ClearSelection(nativeHandle);
    }

    public final void handleDoubleTap(MotionEvent event) {
        isDoubleTap = true;
        ViewEventListener listener = this.toolManager;
        // The listener consumes the tap by returning true. If the zoom is more than about 0.01
        // away from the view-mode zoom, the tap restores the view mode. Otherwise it doubles the
        // zoom within the limits, so 1.0 becomes 2.0 unless the maximum is lower.
        if ((listener != null ? !listener.onDoubleTap(event) : true) && doc != null) {
            cancelRendering();
            double zoom = getZoom();
            if (Math.abs(zoom - getViewModeZoom()) > 0.009999999776482582) {
                updatePageViewMode(pageViewMode, true);
            } else {
                double newZoom = clampZoom(zoom * 2.0);
                animateZoom(event.getX(), event.getY(), newZoom);
            }
        }
    }

    public final boolean setCurrentPage(int page) {
        return gotoPage(0, page, false);
    }

    public final boolean hasSelection() {
        return HasSelection(nativeHandle);
    }

    public final void setDevicePixelDensity(double dpi, double scaleFactor) {
        SetDevicePixelDensity(nativeHandle, dpi, scaleFactor);
    }

    public final void notifyClose() {
        ViewEventListener listener = this.toolManager;
        if (listener != null) {
            listener.onClose();
        }
    }

    public final boolean hasSelectionOnPage(int page) {
        return HasSelectionOnPage(nativeHandle, page);
    }

    public final void setPageSpacing(int horizontal, int vertical) {
        pageSpacingHorizontal = horizontal;
        pageSpacingVertical = vertical;
        // Only the larger of the two spacings reaches native code; the separate values are kept in
        // the fields.
        int max = Math.max(horizontal, vertical);
        SetPageSpacing(nativeHandle, pageSpacingHorizontalMargin, pageSpacingVerticalMargin, pageSpacingBorder, max);
    }

    public final double[] convPagePtToCanvasPt(double x, double y, int page) {
        return ConvPagePtToCanvasPt(nativeHandle, x, y, page);
    }

    public final void setPageSpacing(int left, int top, int right, int bottom) {
        // convert dp to px
        left = (int) (dpToPx(left) + 0.5f);
        top = (int) (dpToPx(top) + 0.5f);
        right = (int) (dpToPx(right) + 0.5f);
        bottom = (int) (dpToPx(bottom) + 0.5f);
        this.pageSpacingHorizontalMargin = left;
        this.pageSpacingVerticalMargin = top;
        this.pageSpacingBorder = right;
        SetPageSpacing(nativeHandle, left, top, right, bottom);
    }

    /**
     * Only raises z to minimumRefZoom; it never lowers it.
     */
    public final double clampZoomToMin(double z) {
        if (z < minimumRefZoom)
            z = minimumRefZoom;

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
                        listener.onDownloadEvent(DownloadState.FAILED, 0, "cancelled");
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
        zoom = clampZoom(zoom);
        boolean ans = SetZoom(nativeHandle, zoom, false);
        handleCanvasSizeChanged();
        scrollTo(getHScrollPos2(), getRoundedVScrollPos());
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

    public final boolean isContinuousMode(PagePresentationMode mode) {
        // Vertical modes are not counted as continuous here.
        return mode == PagePresentationMode.SINGLE_CONT || mode == PagePresentationMode.FACING_CONT
                || mode == PagePresentationMode.FACING_COVER_CONT;
    }

    public final boolean setZoom(int x, int y, double zoom) {
        zoom = clampZoom(zoom);
        boolean ans = SetZoom(nativeHandle, x, y, zoom, false);
        handleCanvasSizeChanged();
        scrollTo(getHScrollPos2(), getRoundedVScrollPos());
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
                boolean rtl = this.rightToLeft;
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
            ThumbnailData thumbnail = canvasRenderer.getThumbnail(page);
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
                    if (mediaBox.getWidth() > 0.0 && mediaBox.getHeight() > 0.0 && cropBox.getWidth() > 0.0) {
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
                    unlockDocRead();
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
                return null;
            } catch (OutOfMemoryError e) {
                if (debugLogEnabled) {
                    logMessage(4, "Rotate thumbnail for page " + page + " ran out of memory", getCallerLineNumber(true));
                } else {
                    Log.e("PDFNet", "Rotate thumbnail for page " + page + " ran out of memory");
                }
                memoryHandler.onOutOfMemory();
            }
            return bitmap;
        } catch (Throwable t) {
            throw rethrow(t);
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
        anchorPageX = (float) pagePt[0];
        anchorPageY = (float) pagePt[1];
    }

    public final void updatePageScreenRects(int offset) {
        this.pageScreenRects.clear();
        // Asks for pages from 5 view heights above the top to 6 below it. For example, with
        // viewHeight 1000, scrollY 3000 and offset 0, the y range is -2000 to 9000.
        int top = getScrollY() - offset;
        int buffer = viewHeight;
        double[] rects = getPageRects(0.0, top - buffer * 5, canvasWidth, buffer * 6 + top);
        // Trailing values beyond a multiple of 5 are ignored.
        int count = rects.length / 5;
        int offsetX;
        int offsetY;
        // The canvas offset is added on the scroll axis only: y in vertical modes, x otherwise. It
        // is reread only while maintainZoom is set, and this method does not clear the flag.
        if (isVerticalMode(presentationMode)) {
            if (maintainZoom) {
                canvasOffsetY = getCanvasOffset(getCurCanvasId());
            }
            offsetY = canScrollPage() ? canvasOffsetY : 0;
            offsetX = 0;
        } else {
            if (maintainZoom) {
                canvasOffsetX = getCanvasOffset(getCurCanvasId());
            }
            offsetX = canScrollPage() ? canvasOffsetX : 0;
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
        // replaced. Empty message 0 is then posted to delayedUpdateHandler.
        cancelRendering();
        canvasRenderer.clear();
        SetupThumbnails(nativeHandle, embeddedThumbs, runtimeThumbs, diskCache, thumbSize, cacheSize, cacheRatio);
        delayedUpdateHandler.sendEmptyMessage(0);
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
        // Returns a copy taken under cacheLock, so callers never share the stored point.
        cacheLock.lock();
        PointF position = currentMouse;
        PointF copy = new PointF(position.x, position.y);
        cacheLock.unlock();
        return copy;
    }

    public Matrix2D getDeviceTransform() {
        long handle = GetDeviceTransform(nativeHandle, -1);
        return new Matrix2D(handle);
    }

    public boolean getDirectionalLockEnabled() {
        return axisLockEnabled;
    }

    public int getDisplayCutoutBottom() {
        return pageSpacingVertical;
    }

    public int getDisplayCutoutTop() {
        return pageSpacingHorizontal;
    }

    public PDFDoc getDoc() {
        return this.doc;
    }

    public ExternalAnnotManager getExternalAnnotManager() {
        ExternalAnnotManager manager = this.annotManager;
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

    public PagePresentationMode getPagePresentationMode() {
        PagePresentationMode mode = this.presentationMode;
        // The three vertical modes are answered from the field. All others come from native code,
        // and an unmapped value yields null.
        if (mode != null && (mode == PagePresentationMode.SINGLE_VERT || mode == PagePresentationMode.FACING_VERT
                || mode == PagePresentationMode.FACING_COVER_VERT)) {
            return mode;
        }
        return PagePresentationMode.fromValue(GetPagePresentationMode(nativeHandle));
    }

    public ViewMode getPageRefViewMode() {
        return ViewMode.fromValue(GetPageRefViewMode(nativeHandle));
    }

    public int getPageRotation() {
        return GetRotation(nativeHandle);
    }

    public Matrix getPageSlidingCanvasTransform() {
        // Returns a copy, so changes do not reach drawMatrix.
        Matrix matrix = new Matrix();
        matrix.set(drawMatrix);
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
        return rightToLeft;
    }

    public int getSelectionBeginPage() {
        return GetSelectionBeginPage(nativeHandle);
    }

    public int getSelectionEndPage() {
        return GetSelectionEndPage(nativeHandle);
    }

    public ViewEventListener getToolManager() {
        return toolManager;
    }

    public int getViewCanvasHeight() {
        return canvasHeight;
    }

    public int getViewCanvasWidth() {
        return canvasWidth;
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
        double[] rects = getPageRects(0.0, top - buffer * 5, canvasWidth, buffer * 6 + top);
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
                handleCanvasSizeChanged();
                scrollTo(getHScrollPos2(), getRoundedVScrollPos());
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
                    unlockDoc();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final PointF snapToNearestInDoc(double x, double y) {
        // The result is read as x at index 0 and y at index 1.
        double[] pt = SnapToNearestInDoc(nativeHandle, x, y);
        return new PointF((float) pt[0], (float) pt[1]);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // With no document there is nothing to draw, and returning here avoids taking renderLock.
        if (doc == null)
            return;

        // true only while the render lock is held, so an error releases it at most once
        boolean locked = false;
        try {

            renderLock.lock();
            locked = true;

            boolean isVert = isVerticalMode(presentationMode);
            int pg1 = getCurCanvasId();
            int x1 = this.getScrollX();
            int y1 = this.getScrollY();
            int tileCount;

            // When canScrollPage() holds, the scroll position is made relative to the start of the current
            // canvas. maintainZoom forces the cached offset (canvasOffsetY or canvasOffsetX) to be recomputed first.
            if (canScrollPage()) {
                if (isVert) {
                    if (maintainZoom) {
                        canvasOffsetY = getCanvasOffset(pg1);
                    }
                    y1 -= canvasOffsetY;
                } else {
                    if (maintainZoom) {
                        canvasOffsetX = getCanvasOffset(pg1);
                    }
                    x1 -= canvasOffsetX;
                }
            }

            int state = animator.getState();

            // In state 2, the rects stored in bufferedPageRects for the pages in annotList are passed back to the object
            // that hands them out, and are removed so they are not drawn again.
            if (state == 2) {
                conversionProgress.resume();
                for (Integer pg : (ArrayList<Integer>) annotList) {
                    android.graphics.Rect r = bufferedPageRects.get(pg, null);
                    if (r != null) {
                        RectPool.Holder.INSTANCE.release(r);
                        bufferedPageRects.remove(pg);
                    }
                }
            }

            // Message 0 is posted only if one is not already queued, so repeated draws do not
            // flood layoutHandler.
            if (!this.isInMotion() && (!drawingSnapshot && !layoutHandler.hasMessages(0)))
                layoutHandler.sendEmptyMessage(0);

            TileManager.Tile curTile = tileManager.getTile(pg1);
            // If there is no tile for the current canvas, one is created with tileManager.addTile and then looked
            // up again.
            if (curTile == null && !isContinuousMode(presentationMode)) {
                int canvasId = getCurCanvasId();
                if (tileManager.getTile(canvasId) == null) {
                    tileManager.addTile(canvasId);
                }
                curTile = tileManager.getTile(pg1);
            }

            if (curTile != null) {
                tiles[0] = curTile;
                tileCount = 1;
            } else {
                tileCount = 0;
            }

            boolean drewPlaceholder = false;

            if (GestureHandler.isScrollingOf(pageSlider)) {
                int page;
                page = GestureHandler.canvasIdOf(pageSlider);
                if (GestureHandler.isScrollRequestedOf(pageSlider)) {
                    if (isVert) {
                        page = centerPageNumber();
                    } else {
                        page = getPageAtViewCenter();
                    }
                }

                drewPlaceholder = drawThumbnailForCanvas(canvas, page, !drawingSnapshot);

                if (!tileManager.isClearRequested())
                    drawFullResTileForCanvas(canvas, page);

                // the pages on either side of the saved one
                if (GestureHandler.hasPrevPageOf(pageSlider, page, page)) {
                    int prevPage = GestureHandler.prevPageOf(pageSlider, page);
                    drewPlaceholder |= drawThumbnailForCanvas(canvas, prevPage, !drawingSnapshot);

                    if (!tileManager.isClearRequested())
                        drawFullResTileForCanvas(canvas, prevPage);
                }

                if (GestureHandler.hasNextPageOf(pageSlider, page, page)) {
                    int nextPage = GestureHandler.nextPageOf(pageSlider, page);
                    drewPlaceholder |= drawThumbnailForCanvas(canvas, nextPage, !drawingSnapshot);

                    if (!tileManager.isClearRequested())
                        drawFullResTileForCanvas(canvas, nextPage);
                }

                // ControlReadyNotifier.setProgressVisible is called with false only when none of the three pages drew a
                // placeholder.
                if (!drewPlaceholder)
                    ControlReadyNotifier.setProgressVisible(conversionProgress, false);

                // Once the saved page and its neighbours are handled here, per-page tile drawing
                // and the slot drawing below are skipped.
                drewPlaceholder = true;
            }

            boolean scroll = canScrollPage();
            int xOffset = 0;
            int yOffset = 0;

            if (scroll) {
                if (isVerticalMode(presentationMode)) {
                    if (maintainZoom) {
                        canvasOffsetY = getCanvasOffset(pg1);
                    }
                    yOffset = canvasOffsetY;
                } else {
                    if (maintainZoom) {
                        canvasOffsetX = getCanvasOffset(pg1);
                    }
                    xOffset = canvasOffsetX;
                }
            }

            if (drawingSnapshot) {
                drawPageSlots(canvas, x1, y1, x1, y1, false);
                bufferedPageRects.clear();
            }

            double[] pgs;

            boolean drawSlots = false;

            // State 1 skips tile drawing, and the pages are drawn from animator.getPageRects() further down instead.
            if (state == 1)
                tileCount = 0;

            for (int countX = 0; countX < tileCount; ++countX) {
                curTile = tiles[countX];

                if (!tileManager.isClearRequested() && !drewPlaceholder) {
                    viewportRect.set(x1, y1, x1 + viewWidth, y1 + viewHeight);

                    if (drawingSnapshot) {
                        xOffset = -x1;
                        yOffset = -y1;
                    }

                    pgs = getPageRects(viewportRect.left, viewportRect.top, viewportRect.right, viewportRect.bottom);
                    drawSlots = false;

                    // entries come in groups of five: page number, left, top, right, bottom
                    for (int i = 0; i < pgs.length; i += 5) {
                        int pg = (int) pgs[i];
                        // Adding 0.5 before the int cast rounds non-negative coordinates to the
                        // nearest pixel, for example 10.6 becomes 11.
                        tileRect.set((int) (pgs[i + 1] + 0.5), (int) (pgs[i + 2] + 0.5), (int) (pgs[i + 3] + 0.5), (int) (pgs[i + 4] + 0.5));
                        tileFullRect.set(tileRect);
                        // intersect shrinks tileRect to its visible part while tileFullRect keeps the full page
                        // rect, so tileVisibleRect is the visible part in page-local coordinates. Example: page
                        // (100,200)-(500,800) and view (0,0)-(400,600) give tileRect (100,200)-(400,600)
                        // and tileVisibleRect (0,0)-(300,400).
                        if (tileRect.intersect(viewportRect)) {
                            tileVisibleRect.set(tileRect.left - tileFullRect.left,
                                    tileRect.top - tileFullRect.top,
                                    tileRect.right - tileFullRect.left,
                                    tileRect.bottom - tileFullRect.top);
                            int regionArea = tileRect.width() * tileRect.height();

                            int drawnArea = 0;

                            for (PageItem item : tileManager.getTiles(pg, 0)) {
                                itemRect.set(item.x, item.y, item.x + item.width, item.y + item.height);
                                if (itemRect.intersect(tileVisibleRect)) {
                                    drawnArea += itemRect.width() * itemRect.height();
                                    drawPageItem(canvas, item, xOffset, yOffset);
                                }
                            }

                            for (PageItem item : (ArrayList<PageItem>) (ArrayList) tileManager.getAnnotTiles(pg)) {
                                itemRect.set(item.x, item.y, item.x + item.width, item.y + item.height);
                                // Items whose id is in excludedTiles are not drawn.
                                if (excludedTiles.contains(item.id))
                                    continue;
                                drawPageItem(canvas, item, xOffset, yOffset);

                            }

                            // If the drawn tiles add up to less area than the visible region,
                            // slots are drawn to fill the gaps. When drawingSnapshot is set and the region is
                            // covered, the page rect relative to the view is recorded in bufferedPageRects for
                            // the buffered redraw.
                            if (regionArea > drawnArea) {
                                drawSlots = true;
                            } else if (drawingSnapshot) {
                                android.graphics.Rect r = RectPool.Holder.INSTANCE.acquire();
                                r.set(tileFullRect.left - viewportRect.left, tileFullRect.top - viewportRect.top,
                                        tileFullRect.right - viewportRect.left, tileFullRect.bottom - viewportRect.top);
                                bufferedPageRects.put(pg, r);
                            }
                        }
                    }
                } else {
                    drawSlots = true;
                }

                if (!drawingSnapshot && drawSlots && !drewPlaceholder)
                    drawPageSlots(canvas, x1, y1, x1, y1, true);
            }

            // With no tile at all, only the slots are drawn.
            if (curTile == null)
                drawPageSlots(canvas, x1, y1, x1, y1, false);

            if (!drawingSnapshot) {
                if (state == 1) {
                    // bitmapLock is a ReentrantLock, so the nested bitmapLock.lock() calls inside this block succeed
                    // on the same thread. Each one needs its own unlock.
                    bitmapLock.lock();
                    try {
                        pagePaint.setFilterBitmap(true);

                        SparseArray<RectF> rects = animator.getPageRects();

                        for (int i = 0; i < rects.size(); ++i) {
                            int pn = animator.getPageRects().keyAt(i);
                            destRect.set(rects.get(pn));
                            // If getThumbnailBitmap returns no bitmap, the page area is filled with pagePaint instead.
                            Bitmap b = getThumbnailBitmap(pn, thumbMargins);
                            if (b != null) {
                                canvas.drawBitmap(b, null, destRect, pagePaint);
                            } else {
                                canvas.drawRect(destRect.left, destRect.top, destRect.right, destRect.bottom, pagePaint);
                            }
                            android.graphics.Rect rect = bufferedPageRects.get(pn);
                            if (rect != null) {
                                cachedRectF.set(rect);
                                // CENTER maps the stored region of cachedBitmap onto the page's current rect
                                // while keeping its aspect ratio.
                                drawMatrix.setRectToRect(cachedRectF, destRect, Matrix.ScaleToFit.CENTER);
                                canvas.save();
                                try {
                                    canvas.clipRect(destRect.left, destRect.top, destRect.right, destRect.bottom);
                                    bitmapLock.lock();
                                    try {
                                        if (cachedBitmap != null)
                                            canvas.drawBitmap(cachedBitmap, drawMatrix, pagePaint);
                                    } finally {
                                        bitmapLock.unlock();
                                    }
                                    // With DEBUG set, each page is outlined with one of four paints
                                    // chosen by page number mod 4. A negative page number falls
                                    // back to debugGreenPaint.
                                    if (DEBUG) {
                                        Paint c = debugGreenPaint;
                                        if (pn % 4 == 1) c = debugSpringGreenPaint;
                                        if (pn % 4 == 2) c = debugLimePaint;
                                        if (pn % 4 == 3) c = debugMintPaint;
                                        canvas.drawRect(destRect, c);
                                    }
                                } finally {
                                    canvas.restore();
                                }
                            }
                        }
                        pagePaint.setFilterBitmap(false);
                        invalidateOnAnimation();
                    } finally {
                        bitmapLock.unlock();
                    }
                } else {
                    // isAnimating is cleared before the callback, so onDoubleTapZoomAnimationEnd fires once
                    // for each time isAnimating is set.
                    if (isAnimating) {
                        isAnimating = false;
                        if (toolManager != null) {
                            toolManager.onDoubleTapZoomAnimationEnd();
                        }
                    }
                    bitmapLock.lock();
                    try {
                        // Each break out of this labeled block skips the buffered redraw, and bitmapLock is
                        // still released by the finally block.
                        drawBuffer:
                        if (cachedBitmap != null && bufferedPageRects.size() > 0) {
                            // The scroll position is read again because x1 and y1 were shifted by
                            // the canvas offset earlier.
                            x1 = this.getScrollX();
                            y1 = this.getScrollY();
                            final RectF viewRect = new RectF(x1, y1, x1 + viewWidth, y1 + viewHeight);

                            int tileStartX = 0;
                            int tileStartY = 0;
                            if (canScrollPage()) {
                                if (isVerticalMode(presentationMode)) {
                                    tileStartY = getCanvasOffset(this.cachedCanvasId);
                                } else {
                                    tileStartX = getCanvasOffset(this.cachedCanvasId);
                                }

                                final RectF tileRect = new RectF(tileStartX, tileStartY, tileStartX + tilingRegionWidth, tileStartY + tilingRegionHeight);

                                // If the current tile does not overlap the view, there is nothing
                                // to draw from the buffer.
                                if (!RectF.intersects(tileRect, viewRect))
                                    break drawBuffer;
                            }

                            int sx = 0;
                            int sy = 0;

                            // When a placeholder was drawn, the pages are shifted by the offsets
                            // from GestureHandler so the buffer lines up with it.
                            if (drewPlaceholder && (maintainZoom || GestureHandler.hasOffsetXOf(pageSlider) || GestureHandler.hasOffsetYOf(pageSlider) || GestureHandler.wasOffsetYOf(pageSlider))) {
                                sx = GestureHandler.scrollXOf(pageSlider) - (maintainZoom ? tileStartX : 0);
                                sy = GestureHandler.scrollYOf(pageSlider) - (maintainZoom ? tileStartY : 0);
                            }

                            int left = x1 - tileStartX;
                            int top = y1 - tileStartY;

                            pgs = getPageRects(left, top, left + viewWidth, top + viewHeight);
                            if (pgs == null)
                                break drawBuffer;

                            boolean intersects = false;
                            for (int i = 0; i < pgs.length; i += 5) {
                                pg1 = (int) pgs[i];

                                android.graphics.Rect tRect = bufferedPageRects.get(pg1);

                                if (tRect == null)
                                    continue;

                                bounds.set(tRect.left, tRect.top, tRect.right, tRect.bottom);
                                dstRect.set((float) pgs[i + 1] + tileStartX - sx, (float) pgs[i + 2] + tileStartY - sy, (float) pgs[i + 3] + tileStartX - sx, (float) pgs[i + 4] + tileStartY - sy);
                                drawMatrix.setRectToRect(bounds, dstRect, Matrix.ScaleToFit.CENTER);
                                canvas.save();
                                try {
                                    if (canScrollPage()) {
                                        // This clips dstRect to the tile, and logs if the page lies
                                        // outside it.
                                        if (!dstRect.intersect(new RectF(tileStartX, tileStartY, tileStartX + tilingRegionWidth, tileStartY + tilingRegionHeight)))
                                            Log.e("DRAW", "these should intersect");
                                    }
                                    canvas.clipRect(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
                                    bitmapLock.lock();
                                    try {
                                        if (cachedBitmap != null)
                                            canvas.drawBitmap(cachedBitmap, drawMatrix, pagePaint);
                                    } finally {
                                        bitmapLock.unlock();
                                    }
                                    if (DEBUG) {
                                        Paint c = debugGreenPaint;
                                        if (pg1 % 4 == 1) c = debugSpringGreenPaint;
                                        if (pg1 % 4 == 2) c = debugLimePaint;
                                        if (pg1 % 4 == 3) c = debugMintPaint;
                                        canvas.drawRect(dstRect, c);
                                    }
                                } finally {
                                    canvas.restore();
                                }
                                intersects |= RectF.intersects(viewRect, dstRect);
                            }
                            // If no buffered page overlaps the view, bufferedPageRects is cleared so stale
                            // regions are not reused.
                            if (!intersects)
                                bufferedPageRects.clear();
                        }
                    } finally {
                        bitmapLock.unlock();
                    }
                }
            }

            if (builtInSlidingEnabled && !isContinuousMode(presentationMode)) {
                boolean invalidate = false;
                if (this.toolManager != null) {
                    if (isVerticalMode(presentationMode)) {
                        invalidate = toolManager.onDrawEdgeEffects(canvas, this.getScrollX(), canvasHeight);
                    } else {
                        invalidate = toolManager.onDrawEdgeEffects(canvas, canvasWidth, this.getScrollY());
                    }
                }
                // The listener may ask for another frame while edge effects are still running.
                if (invalidate)
                    invalidateOnAnimation();
            }

            // renderLock is released before toolManager.onDraw so the listener's drawing runs without the render
            // lock. Clearing locked keeps the finally block from unlocking a second time.
            renderLock.unlock();
            locked = false;

            if (toolManager != null)
            {
                if (!isInMotion() || drawingSnapshot) {
                    boolean restore = false;
                    // With drawingSnapshot set, the canvas is shifted by the negative scroll for toolManager and restored
                    // afterwards.
                    if (drawingSnapshot) {
                        canvas.save();
                        canvas.translate(-getScrollX(), -getScrollY());
                        restore = true;
                    }
                    toolManager.onDraw(canvas, inverseMatrix);
                    if (restore)
                        canvas.restore();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions without a message are dropped silently. debugLogEnabled chooses between reporting
            // through logMessage and Log.e.
            if (e.getMessage() != null) {
            if (debugLogEnabled)
                logMessage(4, "OnDraw Error: " + e.getMessage(), getCallerLineNumber(true));
            else
                Log.e("PDFNet", "onDraw Error: " + e.getMessage());
            }
        }
        finally {
            // Runs only if an exception left renderLock held, so renderLock is released exactly once on every path.
            if (locked)
                renderLock.unlock();
        }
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
        return toolManager != null && toolManager.onKeyUp(keyCode, event);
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
                setPageViewMode(pageViewMode);
                scrollTo(0, 0);
                maxRefZoom = clampZoomToMin(minRefZoom = computeRefZoom());
                maxPageRefZoom = clampZoomToMin(minPageRefZoom = getBaseRefZoom());
                currentPageNum = lastPage = getCurrentPage();
                ViewEventListener listener = toolManager;
                if (listener != null) {
                    listener.onSetDoc();
                }
            }
            handleCanvasSizeChanged();
            // The pending scroll is a relative native scroll applied after the canvas size is
            // updated. The scrollTo that follows copies the resulting native position into the
            // View.
            if (scrollX != 0 || scrollY != 0) {
                OnScroll(nativeHandle, scrollX, scrollY, false);
            }
            scrollTo(getHScrollPos2(), getRoundedVScrollPos());
            refreshPages();
        } else if (currentDoc == null) {
            tilingRegionWidth = 0;
            tilingRegionHeight = 0;
            canvasWidth = 0;
            canvasHeight = 0;
        }
        // Zoom bounds scale the limits by a reference zoom. In single-page layout, minZoomLimit
        // 0.5 with minRefZoom 2.0 gives a minimum of 1.0. Continuous layout uses the facing
        // references instead.
        if (changed && doc != null && zoomLimitMode == 2) {
            // Keep the zoom within the limits derived from the reference zoom
            double zoom = getZoom();
            maxRefZoom = clampZoomToMin(minRefZoom = computeRefZoom());
            double maxRefZoom = maxPageRefZoom = clampZoomToMin(minPageRefZoom = getBaseRefZoom());
            boolean continuous = maintainZoom;
            double minZoom;
            double maxZoom;
            if (continuous) {
                minZoom = minZoomLimit * minPageRefZoom;
                maxZoom = maxZoomLimit * maxRefZoom;
            } else {
                minZoom = minRefZoom * minZoomLimit;
                maxZoom = maxZoomLimit * maxRefZoom;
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
                    ViewMode mode = zoomLimitRefMode;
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
            conversionProgress.resume();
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
        if (!gesturesEnabled) {
            return true;
        }
        // Run pending deferred work before handling the new event
        if (deferredLayoutHandler.hasMessages(0)) {
            deferredLayoutHandler.removeMessages(0);
            Handler handler = deferredLayoutHandler;
            handler.dispatchMessage(handler.obtainMessage(0));
        }
        if (updateHandler.hasMessages(0)) {
            updateHandler.removeMessages(0);
            Handler handler = updateHandler;
            handler.dispatchMessage(handler.obtainMessage(0));
        }
        // Stylus events are forwarded directly while stylus scaling is off
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && !stylusScaleEnabled) {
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
        if (event.getPointerCount() > 1 && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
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
        boolean notCreatingAnnotation = listener == null || !listener.isCreatingAnnotation();
        // Quick scale is turned off while the tool manager reports annotation creation.
        scaleDetector.setQuickScaleEnabled(quickScaleEnabled && notCreatingAnnotation);
        // Only move events update which side of the quick-scale anchor the touch is on.
        if (event.getAction() == MotionEvent.ACTION_MOVE && doubleTapPoint != null) {
            if (event.getY() < doubleTapPoint.y) {
                zoomingOut = true;
                if (DEBUG) {
                    Log.d(TAG, "scale: ABOVE");
                }
            } else {
                zoomingOut = false;
                if (DEBUG) {
                    Log.d(TAG, "scale: BELOW");
                }
            }
        }
        // The stylus scale setter exists from API 23.
        if (sdk >= 23) {
            scaleDetector.setStylusScaleEnabled(stylusScaleEnabled);
        }
        boolean scaleHandled = scaleDetector.onTouchEvent(event);
        // The framework may recycle the passed event after this call, so the down event is copied
        // for the delayed long-press message. Message 1 is due at the down time plus 500 ms, on
        // the same uptime clock. A down at 10000 fires at 10500 unless a later event removes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressHandler.removeMessages(1);
            longPressEvent = MotionEvent.obtain(event);
            longPressHandler.sendEmptyMessageAtTime(1, event.getDownTime() + 500L);
        } else if (event.getAction() == MotionEvent.ACTION_UP || gestureHandled || cancelLongPress) {
            longPressHandler.removeMessages(1);
        }
        boolean handled = gestureHandled | scaleHandled;
        // Classification on lift follows a fixed order: scrolling wins first. Pinch is reported
        // only when both scaleStarted and scaleEnded are set. Otherwise the gesture is a double
        // tap, then a fling, else OTHER, and the method returns early.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lockedAxis = 4;
            if (isScrolling) {
                handleTouchUp(event, GestureType.SCROLLING);
                isScrolling = false;
            } else {
                if (!scaleStarted || !scaleEnded) {
                    // isDoubleTap is cleared here because it is consumed. flungByUser is left as it
                    // is.
                    if (isDoubleTap) {
                        isDoubleTap = false;
                        gestureType = GestureType.DOUBLE_TAP;
                    } else if (flungByUser) {
                        gestureType = GestureType.FLING;
                    }
                    handleTouchUp(event, gestureType);
                    return handled;
                }
                handleTouchUp(event, GestureType.PINCH);
            }
            scaleStarted = false;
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
        if (isContinuousMode(presentationMode)) {
            return false;
        }

        return (viewWidth == tilingRegionWidth && viewHeight == tilingRegionHeight) ||
                pageSlider.isScrolling;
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
        setScaleFocus(centerX, centerY);

        annotList.clear();

        // The requested scale is clamped before use. The focus is truncated to whole pixels for
        // the native call.
        double minScale = clampZoom(scale);
        boolean zoomed = SetZoom(nativeHandle, (int) focusX,
                (int) focusY, minScale, false);
        // The canvas size must be updated before syncing the scroll, since zooming changes the
        // canvas extent.
        handleCanvasSizeChanged();
        scrollTo(getHScrollPos2(), getRoundedVScrollPos());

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
        int state = twoFingerPanState;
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
        if (isContinuousMode(presentationMode)) {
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
        if (maintainZoom) {
            if (isVerticalMode(presentationMode)) {
                canvasOffsetY = getCanvasOffset(getCurCanvasId());
            } else {
                canvasOffsetX = getCanvasOffset(getCurCanvasId());
            }
        }

        if (canScrollPage()) {
            super.scrollTo(getHScrollPos2() + canvasOffsetX,
                    getRoundedVScrollPos() + canvasOffsetY);
        } else {
            super.scrollTo(getHScrollPos2(), getRoundedVScrollPos());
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
            OnScroll(nativeHandle, x - getHScrollPos2(), y - getRoundedVScrollPos(), false);
        } catch (Exception ex) {
        }

        if (maintainZoom) {
            if (isVerticalMode(presentationMode)) {
                canvasOffsetY = getCanvasOffset(getCurCanvasId());
            } else {
                canvasOffsetX = getCanvasOffset(getCurCanvasId());
            }
        }

        if (canScrollPage()) {
            super.scrollTo(getHScrollPos2() + canvasOffsetX,
                    getRoundedVScrollPos() + canvasOffsetY);
        } else {
            super.scrollTo(getHScrollPos2(), getRoundedVScrollPos());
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
        this.actionCompletedListener = l;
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
                pageBackgroundColor = Color.argb(Color.alpha(defaultPageBackgroundColor),
                        255 - Color.red(defaultPageBackgroundColor),
                        255 - Color.green(defaultPageBackgroundColor),
                        255 - Color.blue(defaultPageBackgroundColor));
                pagePaint.setColor(pageBackgroundColor);
            } else if (mode == 0) {
                pageBackgroundColor = defaultPageBackgroundColor;
                pagePaint.setColor(pageBackgroundColor);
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
        if (pageBackgroundColor != newBackgroundColor) {
            // The channels are 0 to 255, so values above 127 wrap negative when narrowed to byte.
            // The bit pattern is kept, so 200 becomes -56.
            SetDefaultPageColor(nativeHandle, (byte) r, (byte) g, (byte) b);

            pageBackgroundColor = newBackgroundColor;
            defaultPageBackgroundColor = newBackgroundColor;
            pagePaint.setColor(newBackgroundColor);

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
        gesturesEnabled = enable;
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
        minimumRefZoom = newMinZoom;
        maxRefZoom = clampZoomToMin(minRefZoom);
        maxPageRefZoom = clampZoomToMin(minPageRefZoom);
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
            updatePageViewMode(newMode, false);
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
        progressiveRendering = legacyRendering;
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
        if (rtl != rightToLeft) {
            rightToLeft = rtl;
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
        stylusScaleEnabled = enable;
    }

    /**
     * Sets the text search listener.
     *
     * @param l {@code TextSearchListener} to be set for this object
     */
    @Deprecated
    public void setTextSearchListener(TextSearchListener l) {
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
        this.progressIndicatorListener = listener;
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
        zoomingInAddingAnnotation = enable;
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
            // drawingSnapshot is true only for the duration of the draw. The finally block clears it even
            // if draw throws.
            drawingSnapshot = true;
            this.draw(c);
            drawingSnapshot = false;
            return true;
        } catch (OutOfMemoryError oome) {
            if (debugLogEnabled) {
                logMessage(4, "Taking snapshot ran out of memory", getCallerLineNumber(true));
            } else {
                Log.e("PDFNet", "Taking snapshot ran out of memory");
            }

            // Running out of memory yields false and schedules a redraw. Any other exception also
            // yields false, without logging.
            memoryHandler.onOutOfMemory();
        } catch (Exception e) {
        } finally {
            drawingSnapshot = false;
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

    public final boolean hasAnnotsPreparedForMouse(int pageNum)
    {
        try {
            // Returns false if the native query throws.
            return WereAnnotsForMousePrepared(nativeHandle, pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean hasWordsPrepared(int pageNum)
    {
        try {
            // Returns false if the native query throws.
            return WereWordsPrepared(nativeHandle, pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void enableUndoRedo()
    {
        EnableUndoRedo(nativeHandle);
        undoRedoEnabled = true;
    }

    public final void enableFloatingAnnotTiles()
    {
        EnableFloatingAnnotTiles(nativeHandle, nativeRenderHandle, 33);
        floatingAnnotTilesEnabled = true;
    }

    public final int getHScrollPos2()
    {
        // Adding 0.5 before the cast rounds non-negative positions half up. For example, 12.5
        // becomes 13 and 12.4 becomes 12.
        return (int) (PDFViewCtrl.GetHScrollPos(nativeHandle) + 0.5);
    }

    public final double[] getPageRects(double edge_left, double edge_top,
                          double edge_right, double edge_bottom)
    {
        return GetPageRects(nativeHandle, edge_left, edge_top, edge_right, edge_bottom);
    }

    /**
     * Returns whether the view control is auto-scrolling while the renderer is not busy.
     */
    public final boolean isInMotion()
    {
        // True only while auto-scrolling and the renderer is not busy.
        if (isAutoScrolling && !isRenderStateBusy())
            return true;

        return false;
    }

    public final void clearRenderCache()
    {
        drawingCached = true;

        if (toolManager != null) {
            // The tool manager is paused before the document is closed.
            toolManager.onPause();
        }

        closeDocument();
    }

    public final void addChangeListener(ChangeListener listener)
    {
        if (changeListeners == null)
            changeListeners = new CopyOnWriteArrayList<>();

        // The contains check keeps a listener from being registered twice. The copy-on-write list
        // allows listeners to be added while it is being iterated.
        if (!changeListeners.contains(listener))
            changeListeners.add(listener);
    }

    public final void findText(String searchString, boolean matchCase, boolean matchWholeWord,
                          boolean searchUp, int mode)
    {
        // Must support BIDI language support.
        StringBuilder buff = new StringBuilder(searchString);
        // Reorders only strings with right-to-left content; plain left-to-right text is copied
        // unchanged.
        if (Bidi.requiresBidi(searchString.toCharArray(), 0, searchString.length())) {
            Bidi bidi = new Bidi(searchString, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            buff = new StringBuilder();
            for (int i = 0; i < bidi.getRunCount(); ++i) {
                String temp = searchString.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
                // An odd embedding level marks a right-to-left run, so its characters are reversed
                // while the runs keep their logical order. For example, a run at level 1 holding
                // "abc" is appended as "cba".
                if (bidi.getRunLevel(i) % 2 == 1)
                    temp = new StringBuffer(temp).reverse().toString();
                buff.append(temp);
            }
        }
        // Without bidi content, buff still holds the original text, so the search string is
        // unchanged.
        searchString = buff.toString();

        // Stop prior worker threads:
        cancelFindText();

        // Start the progressive thread
        if (doc == null) {
            // No document in this view.
            if (textSearchListener != null)
                textSearchListener.onTextSearchResult(SearchResult.INVALID_INPUT);

            // With no document, every listener gets INVALID_INPUT and no search thread starts, so
            // onSearchStart and onSearchEnd are never sent.
            if (textSearchListeners != null) {
                for (TextSearchListener l : textSearchListeners) {
                    l.onTextSearchResult(SearchResult.INVALID_INPUT);
                }
            }
        } else {
            // Track this as a pending progressive search:
            synchronized (this) {
                // The count is raised under the lock on this view before the worker starts, so it
                // already includes this search when the worker runs.
                ++pendingFindCount;
            }

            // Notify listener that search has started
            if (textSearchListener != null)
                textSearchListener.onTextSearchStart();

            if (textSearchListeners != null) {
                for (TextSearchListener l : textSearchListeners) {
                    l.onTextSearchStart();
                }
            }

            // Start a new progressive search:
            findTextThread = new Thread(new SearchWorker(this));
            // The worker thread starts before the native search is requested.
            findTextThread.start();

            try {
                PDFViewCtrl.FindTextAsync(nativeHandle, searchString,
                        matchCase, matchWholeWord,
                        searchUp, false, mode); // ambient_string always false
            } catch (Exception exception) {
                // Reset the state here since the search did not start.
                synchronized (this) {
                    // Only findInvalidInput is reset here; pendingFindCount keeps the increment
                    // made above.
                    findInvalidInput = false;
                }
            }
        }
    }

    /***
     * Prepares the annotations of a page for use with the mouse down event.
     * @param pageNum The page number of the page.
     */
    public final void prepareAnnotsForMouse(int pageNum)
    {
        try {
            // Touch sizes are given in dp and converted to pixels for the current screen density.
            PrepareAnnotsForMouse(nativeHandle, pageNum, dpToPx(15), dpToPx(7));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.scrollTo always reaches the ViewGroup implementation, whatever scrollTo this class
     * defines.
     */
    private void superScrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Returns the current page number, as the engine reports it.
     */
    public final int getCurrentPage() {
        return GetCurrentPage(nativeHandle);
    }

    /**
     * Returns where a canvas starts along the scroll axis. In continuous modes there is one canvas
     * at 0. Otherwise canvases follow each other one view apart, with the page gap between them in
     * horizontal modes, and in reverse order for right-to-left layouts; getPageAtOffset is the
     * inverse.
     */
    public final int getCanvasOffset(int canvasId) {
        PagePresentationMode mode = getPagePresentationMode();
        if (mode == null || isContinuousMode(mode)) {
            return 0;
        }
        boolean vertical = isVerticalMode(mode);
        int index;
        int count;
        int pageCount = getPageCount();
        if (mode == PagePresentationMode.FACING || mode == PagePresentationMode.FACING_VERT) {
            index = canvasId / 2 - 1;
            count = (pageCount + 1) / 2;
        } else if (mode == PagePresentationMode.FACING_COVER || mode == PagePresentationMode.FACING_COVER_VERT) {
            index = (canvasId + 1) / 2 - 1;
            count = (pageCount + 2) / 2;
        } else {
            index = canvasId - 1;
            count = pageCount;
        }
        if (!vertical && rightToLeft) {
            index = count - 1 - index;
        }
        int size = vertical ? viewHeight : viewWidth + (int) pageSlider.edgeThreshold;
        return Math.max(0, index) * size;
    }

    /**
     * Returns the id of the canvas that shows a page: the right-hand page of its spread.
     */
    public final int getCanvasIdForPage(int page) {
        return getSpreadRightPage(page);
    }

    /**
     * Returns how far the canvas of a page lies below the top of the scrolled content in vertical
     * modes; 0 in the others.
     */
    public final int getCanvasTopOffset(int page) {
        return isVerticalMode(presentationMode) ? getCanvasOffset(getCanvasIdForPage(page)) : 0;
    }

    /**
     * Returns the width of a canvas from its page rectangles (groups of page, x1, y1, x2, y2).
     */
    public final int getCanvasWidth(double[] rects) {
        double max = 0.0;
        for (int i = 0; i + 4 < rects.length; i += 5) {
            max = Math.max(max, Math.max(rects[i + 1], rects[i + 3]));
        }
        return (int) Math.ceil(max);
    }

    /**
     * Returns the height of a canvas from its page rectangles (groups of page, x1, y1, x2, y2).
     */
    public final int getCanvasHeight(double[] rects) {
        double max = 0.0;
        for (int i = 0; i + 4 < rects.length; i += 5) {
            max = Math.max(max, Math.max(rects[i + 2], rects[i + 4]));
        }
        return (int) Math.ceil(max);
    }

    /**
     * Returns the page at the middle of the view along the vertical axis.
     */
    public final int centerPageNumber() {
        return getPageAtOffset(getScrollY() + viewHeight / 2);
    }

    /**
     * Returns the page at a horizontal position of the scrolled content.
     */
    public final int getPageNumberAtX(int x) {
        return getPageAtOffset(x);
    }

    /**
     * Redraws the view and asks the engine to render what has become visible.
     */
    public final void refreshPages() {
        if (nativeHandle != 0L && doc != null) {
            requestRendering();
        }
        invalidate();
    }

    /**
     * Reads the size of the current canvas again from the engine.
     */
    public final void refreshPageOffsets() {
        tilingRegionWidth = GetTilingRegionWidth(nativeHandle);
        tilingRegionHeight = GetTilingRegionHeight(nativeHandle);
    }

    /**
     * Places the current canvas in the view's scroll space: its offset and the slide origin, the
     * size of the canvas, and the size of the strip of all canvases that a slide moves over.
     */
    public final void updateScrollPosition() {
        PagePresentationMode mode = getPagePresentationMode();
        boolean vertical = isVerticalMode(mode);
        int offset = getCanvasOffset(getCurCanvasId());
        canvasOffsetX = vertical ? 0 : offset;
        canvasOffsetY = vertical ? offset : 0;
        slideOriginX = canvasOffsetX;
        slideOriginY = canvasOffsetY;
        canvasWidth = tilingRegionWidth;
        canvasHeight = tilingRegionHeight;
        int last = getCanvasOffset(getCanvasIdForPage(rightToLeft && !vertical ? 1 : getPageCount()));
        slidingCanvasWidth = vertical ? tilingRegionWidth : Math.max(offset, last) + tilingRegionWidth;
        slidingCanvasHeight = vertical ? Math.max(offset, last) + tilingRegionHeight : tilingRegionHeight;
    }

    /**
     * True while a slide keeps the scroll position of the canvases.
     */
    public final boolean isScrollPositionKept() {
        return pageSlider.isScrolling;
    }

    /**
     * Forces the next layout pass to size the engine's view again.
     */
    public final void invalidateLayout() {
        sizeChangePending = true;
        canvasPageRects.clear();
        requestLayout();
    }

    /**
     * Brings the canvas size and the scroll position in line with the engine after a deferred
     * change.
     */
    public final void updateLayout() {
        if (doc != null) {
            handleCanvasSizeChanged();
            scrollTo(getHScrollPos2(), getRoundedVScrollPos());
        }
        refreshPages();
    }

    /**
     * Places the current canvas after the engine moved to a page, as a found text does.
     */
    public final void alignToPage() {
        handleCanvasSizeChanged();
    }

    /**
     * Moves to a page after an action changed it.
     */
    public final void scrollToPage(int page) {
        setCurrentPage(page);
    }

    /**
     * Selects the text of a search result.
     */
    public final boolean selectFoundText(Selection selection) {
        return SelectBySelection(nativeHandle, selection.handle);
    }

    /**
     * Returns the reference zoom of a page in the page reference view mode.
     */
    public final double getPageRefZoom(int page) {
        return GetRefZoomForPage(nativeHandle, getPageRefViewMode().value, page);
    }

    /**
     * Returns the zoom of the current fit mode; with ZOOM, that of the page reference view mode.
     */
    public final double getViewModeZoom() {
        ViewMode mode = pageViewMode;
        if (mode == ViewMode.FIT_PAGE || mode == ViewMode.FIT_WIDTH || mode == ViewMode.FIT_HEIGHT) {
            return GetRefZoom(nativeHandle, mode.value);
        }
        return GetRefZoom(nativeHandle, getPageRefViewMode().value);
    }

    /**
     * Applies a view mode with its zoom kept around a point of the view.
     */
    public final void setViewModeAt(ViewMode mode, int x, int y, boolean animate) {
        zoomTo(x, y, GetRefZoom(nativeHandle, mode.value), animate, true);
    }

    /**
     * Zooms around a point of the view, animated or at once.
     */
    public final void zoomTo(int x, int y, double zoom, boolean animate, boolean notify) {
        if (animate) {
            animateZoom(x, y, zoom);
        } else {
            setZoom(x, y, zoom);
        }
    }

    /**
     * Zooms around a point; the tool manager hears the start now and the end at the next draw.
     */
    public final void animateZoom(float x, float y, double zoom) {
        ViewEventListener listener = toolManager;
        if (listener != null) {
            listener.onDoubleTapZoomAnimationBegin();
        }
        isAnimating = true;
        setZoom((int) x, (int) y, zoom);
        invalidate();
    }

    /**
     * Makes the page under a pinch's focus the current page.
     */
    public final void startPageZoom(int page) {
        if (page > 0 && page != getCurrentPage()) {
            setCurrentPage(page);
        }
    }

    /**
     * Keeps the focus of a zoom and the page point under it.
     */
    public final void setScaleFocus(float x, float y) {
        focusX = x;
        focusY = y;
        computeAnchorPagePoint(x, y);
    }

    /**
     * Ends a pinch: the timeout is dropped and the final zoom rendered.
     */
    public final void onScaleFinished() {
        scaleTimeoutHandler.removeMessages(0);
        if (doc != null) {
            requestRendering();
        }
    }

    /**
     * True while the page slider moves pages.
     */
    public final boolean isPageSliding() {
        return pageSlider.isScrolling;
    }

    /**
     * Slides to the nearest page when a fling ends between pages.
     */
    public final boolean slideOnFling() {
        pageSlider.prepareLayout();
        return pageSlider.onFling3(0.0F, 0.0F);
    }

    /**
     * Hands a long press to the long-press handler.
     */
    public final void onLongPressEvent(MotionEvent e) {
        longPressEvent = MotionEvent.obtain(e);
        longPressHandler.sendEmptyMessage(1);
    }

    /**
     * Tells the change listeners that the document changed.
     */
    public final void onDocChanged() {
        changePending = true;
        changeHandler.sendEmptyMessage(0);
    }

    /**
     * Places the new page's canvas in the scroll space and tells the view listeners that the page
     * changed.
     */
    public final void onPageChanged() {
        updateScrollPosition();
        layoutHandler.removeMessages(0);
        layoutHandler.sendEmptyMessage(0);
    }

    /**
     * When no smart zoom applies, the view is rendered at its zoom again.
     */
    public final void onSmartZoomFailed() {
        requestRendering();
    }

    /**
     * Closes the previous document before another one opens; download events of the old one are
     * told apart by the conversion sequence.
     */
    public final void prepareForNewDocument() {
        closeDocument();
        conversionSeq++;
    }

    /**
     * Stops the queued render, update and search work.
     */
    public final void cancelPendingTasks() {
        progressiveRenderHandler.removeMessages(0);
        delayedUpdateHandler.removeMessages(0);
        updateHandler.removeMessages(0);
        cancelFindText();
    }

    public final void clearThumbnails() {
        cancelAllThumbRequests();
        canvasRenderer.clear();
    }

    public final void clearCaches() {
        renderLock.lock();
        try {
            tileManager.clear(2);
        } finally {
            renderLock.unlock();
        }
        canvasPageRects.clear();
        canvasScrollXCache.clear();
        canvasScrollYCache.clear();
    }

    /**
     * Forgets the closed document.
     */
    public final void resetViewState() {
        doc = null;
        controlReadyNotified = false;
        viewportState.reset();
        invalidate();
    }

    /**
     * Drops the rendered content after the engine failed to render.
     */
    public final void resetRenderer() {
        cancelRendering();
        clearCaches();
        canvasRenderer.clear();
    }

    /**
     * Frees the engine's view; later calls see a zero handle.
     */
    public final void destroy() {
        long handle = nativeHandle;
        if (handle != 0L) {
            nativeHandle = 0L;
            Destroy(handle);
        }
    }

    /**
     * True while the engine is still rendering.
     */
    public final boolean isRenderStateBusy() {
        return nativeHandle != 0L && !IsFinishedRendering(nativeHandle, false);
    }

    /**
     * Starts a coalesced view update.
     */
    public final void beginUpdate() {
        updateRequested = false;
    }

    /**
     * Updates the engine's view and redraws it.
     */
    public final void updateView(boolean all) throws PDFNetException {
        Update(nativeHandle, all);
        refreshPages();
    }

    /**
     * Takes the write lock on the document, cancelling rendering first when asked.
     */
    public final void docLock(boolean cancelRendering) throws PDFNetException {
        if (cancelRendering) {
            cancelRendering();
        }
        DocLock(nativeHandle, cancelRendering);
        docWriteLocked = true;
    }

    /**
     * Takes the read lock on the document.
     */
    public final void docLockRead() throws PDFNetException {
        DocLockRead(nativeHandle);
    }

    /**
     * Tries to take the read lock on the document within the given milliseconds.
     */
    public final boolean tryLockDocumentRead(int milliseconds) throws PDFNetException {
        return DocTryLockRead(nativeHandle, milliseconds);
    }

    public final void hideAnnotation(Annot annot) throws PDFNetException {
        HideAnnotation(nativeHandle, annot.handle);
    }

    public final void showAnnotation(Annot annot) throws PDFNetException {
        ShowAnnotation(nativeHandle, annot.handle);
    }

    /**
     * Draws the pages of the visible region as blank pages: all of them, or with fillGaps only
     * where no tile has been drawn. left and top are the region's corner in canvas coordinates,
     * originX and originY the view scroll they belong to.
     */
    public final void drawPageSlots(Canvas canvas, int left, int top, int originX, int originY, boolean fillGaps) {
        double[] rects = getPageRects(left, top, left + viewWidth, top + viewHeight);
        int dx = getScrollX() - originX;
        int dy = getScrollY() - originY;
        for (int i = 0; i + 4 < rects.length; i += 5) {
            int page = (int) rects[i];
            float x1 = (float) rects[i + 1] + dx;
            float y1 = (float) rects[i + 2] + dy;
            float x2 = (float) rects[i + 3] + dx;
            float y2 = (float) rects[i + 4] + dy;
            canvas.save();
            try {
                if (fillGaps) {
                    for (PageItem item : tileManager.getTiles(page, 0)) {
                        canvas.clipOutRect(item.x + dx, item.y + dy, item.x + dx + item.width, item.y + dy + item.height);
                    }
                }
                canvas.drawRect(x1, y1, x2, y2, pagePaint);
            } finally {
                canvas.restore();
            }
        }
    }

    /**
     * Draws one tile or annotation bitmap at its place, shifted by the canvas offset.
     */
    public final void drawPageItem(Canvas canvas, PageItem item, int dx, int dy) {
        Bitmap bitmap = item.bitmap;
        android.graphics.Rect bounds = new android.graphics.Rect(item.x + dx, item.y + dy, item.x + dx + item.width, item.y + dy + item.height);
        if (bitmap == null && item.painter != null) {
            bitmap = item.painter.bitmap;
            if (item.painter.bounds != null) {
                bounds.set(item.painter.bounds);
                bounds.offset(dx, dy);
            }
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, item.painter != null && item.painter.multiplyBlend ? multiplyPaint : pagePaint);
        }
    }

    /**
     * Throws any throwable unchecked; the return type lets callers write "throw rethrow(t)".
     */
    public static RuntimeException rethrow(Throwable t) {
        PDFViewCtrl.<RuntimeException>throwUnchecked(t);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    private native long[] PDFViewCtrlCreate(RenderCallback callback);
    private static native long GetExternalAnnotManager(long handle, String id1, int id2);
    private static native void HideAnnotation(long handle, long annot);
    private static native void PurgeMemory(long handle);
    private static native long GetScreenRectForAnnot(long handle, long annot, int page_num);
    private static native boolean HasSelection(long handle);
    private static native boolean HasSelectionOnPage(long handle, int page_num);
    private static native double[] SelectionGetQuads(long selection);
    private static native String SelectionGetAsUnicode(long selection);
    private static native boolean IsFinishedRendering(long handle, boolean check_animation);
    private static native void SetPathHinting(long handle, boolean enabled);
    private static native void OnScroll(long handle, int newHPos, int newVPos, boolean forceRendering);
    private static native void CancelRendering(long handle);
    private static native void CancelRenderingAsync(long handle);
    private static native void CancelAllThumbRequests(long handle);
    private static native void DoProgressiveRender(long handle);
    private static native void DestroyRenderData(long handle, long doc, long ctx, long struct_text, long rast, long document_lock, long mrenderer_act);
    private static native boolean DocTryLock(long handle, int delay);
    private static native boolean DocTryLockRead(long handle, int delay);
    private static native void DocLock(long handle, boolean request);
    private static native void DocLockRead(long handle);
    private static native void DocUnlock(long handle);
    private static native void DocUnlockRead(long handle);
    private static native void ClearSelection(long handle);
    private static native boolean Select(long handle, double x1, double y1, double x2, double y2);
    private static native boolean SelectByRect(long handle, double x1, double y1, double x2, double y2);
    private static native long GetSelection(long handle, int pageNumber);
    private static native boolean SelectBySelection(long handle, long selection);
    private static native int GetSelectionBeginPage(long handle);
    private static native int GetSelectionEndPage(long handle);
    private static native void RotateCounterClockwise(long handle);
    private static native void RotateClockwise(long handle);
    private static native int GetRotation(long handle);
    private static native void SetAntiAliasing(long handle, boolean aa);
    private static native void SetPageTransparencyGrid(long handle, boolean enabled);
    private static native void SetHighlightFields(long handle, boolean highlight_fields);
    private static native void CloseDoc(long handle);
    private static native void SetDoc(long handle, long doc_handle);
    private static native void OpenUniversalDocumentNoDoc(long handle, long universal_convert);
    private static native int GetPageNumberFromScreenPt(long handle, double x, double y);
    private static native boolean SelectByHighlights(long handle, long highlights);
    private static native boolean IsThereTextInRect(long handle, double x1, double y1, double x2, double y2);
    private static native boolean SelectByStructWithSmartSnapping(long handle, double x1, double y1, double x2, double y2);
    private static native void SetCaching(long handle, boolean caching);
    private static native int GetColorPostProcessMode(long handle);
    private static native void SetColorPostProcessMode(long view_ctrl_ptr, int mode);
    private static native long GetPostProcessedColor(long handle, long color);
    private static native void SetColorPostProcessColors(long view_ctrl_ptr, int text_color, int background_color);
    private static native void SetColorPostProcessMapFile(long view_ctrl_ptr, long file);
    private static native void Destroy(long pdfViewCtrl);
    private static native boolean DownloaderIsCorrectDoc(long pdfViewCtrl, long downloader);
    private static native void GetThumbAsync(long doc_viewer_ptr, long downloader, long dl_thumb);
    private static native boolean DownloaderUpdatePage(long pdfViewCtrl, long downloader, int page_number, int dpi);
    private static native void DownloaderUpdateThumb(long pdfViewCtrl, long downloader, int page_number, int dpi_custom);
    private static native void DownloaderUpdateOutline(long pdfViewCtrl, long downloader);
    private static native void DownloaderFinishedDownload(long pdfViewCtrl, long downloader);
    private static native void DownloaderOpened(long pdfViewCtrl, long downloader);
    private static native double GetFindTextProgress(long handle);
    private static native void CancelFindText(long handle);
    private static native long[] GetAnnotationListAt(long handle, int screen_x, int screen_y, int padding_x, int padding_y);
    private static native String GetNextUndoInfo(long handle_ptr);
    private static native String GetNextRedoInfo(long handle_ptr);
    private static native String Redo(long handle_ptr);
    private static native void EnableUndoRedo(long handle_ptr);
    private static native boolean CanUndo(long handle_ptr);
    private static native boolean CanRedo(long handle_ptr);
    private static native void PrepareWords(long handle, int pageNum);
    private static native void PrepareAnnotsForMouse(long handle, int pageNum, double mouseX, double mouseY);
    private static native void SetPageSpacing(long handle_ptr, int vert_spacing, int horiz_spacing, int vert_spacing_facing, int horiz_spacing_facing);
    private static native double[] ConvCanvasPtToScreenPt(long handle, double x, double y);
    private static native double[] ConvPagePtToCanvasPt(long handle, double x, double y, int pageNum);
    private static native double[] ConvPagePtToScreenPt(long handle, double x, double y, int pageNum);
    private static native double[] ConvScreenPtToCanvasPt(long handle, double x, double y);
    private static native double[] ConvScreenPtToPagePt(long handle, double x, double y, int pageNum);
    private static native void EnableFloatingAnnotTiles(long handle, long annot, int pageNum);
    private static native void ExecuteAction(long handle, long actionParam);
    private static native void FindTextAsync(long handle, String searchText, boolean matchCase, boolean wholeWord, boolean searchUp, boolean regExp, int pageNum);
    private static native long[] GetAllCanvasPixelSizes(long handle);
    private static native int GetAnnotTypeUnder(long handle, double x, double y);
    private static native long GetAnnotationAt(long handle, int screen_x, int screen_y, double distanceThreshold, double minLineWeight);
    private static native long[] GetAnnotationsOnPage(long handle, int pageNum);
    private static native double GetCanvasHeight(long handle);
    private static native double GetCanvasWidth(long handle);
    private static native int GetCurCanvasId(long handle);
    private static native int GetCurrentPage(long handle);
    private static native long GetDeviceTransform(long handle, int pageNum);
    private static native double GetHScrollPos(long handle);
    private static native LinkInfo GetLinkAt(long handle, int x, int y);
    private static native long GetOCGContext(long handle);
    private static native int GetPageBox(long handle);
    private static native int GetPagePresentationMode(long handle);
    private static native double[] GetPageRects(long handle, double x1, double y1, double x2, double y2);
    private static native double[] GetPageRectsOnCanvas(long handle, int pageNum);
    private static native int GetPageRefViewMode(long handle);
    private static native int[] GetPageSpacing(long handle);
    private static native int GetPageViewMode(long handle);
    private static native int GetPagesCount(long handle);
    private static native double GetRefZoom(long handle, int viewMode);
    private static native double GetRefZoomForPage(long handle, int viewMode, int pageNum);
    private static native int GetTilingRegionHeight(long handle);
    private static native int GetTilingRegionWidth(long handle);
    private static native double GetVScrollPos(long handle);
    private static native int[] GetVisiblePages(long handle);
    private static native double GetZoom(long handle);
    private static native boolean GotoFirstPage(long handle);
    private static native boolean GotoLastPage(long handle);
    private static native boolean GotoNextPage(long handle);
    private static native boolean GotoPreviousPage(long handle);
    private static native void OnSize(long handle, int width, int height, int viewMode, boolean continuous);
    private static native void OpenURL(long handle, String url, String cacheFile, String password, long options);
    private static native void RefreshAndUpdate(long handle, long updateInfo);
    private static native void RequestRender(long handle);
    private static native void SetBackgroundColor(long handle, byte r, byte g, byte b, byte a);
    private static native boolean SetCurrentPage(long handle, int pageNum);
    private static native void SetDefaultPageColor(long handle, byte r, byte g, byte b);
    private static native void SetDevicePixelDensity(long handle, double dpi, double scaleFactor);
    private static native void SetDrawAnnotations(long handle, boolean draw);
    private static native void SetFieldHighlightColor(long handle, long color);
    private static native void SetGamma(long handle, double gamma);
    private static native void SetHorizontalAlign(long handle, int align);
    private static native void SetImageSmoothing(long handle, boolean smoothing);
    private static native long SetJavaScriptEventCallback(long handle, JavaScriptEventProc proc, Object data);
    private static native void SetMemInfo(long handle, double totalMem, double maxMem);
    private static native void SetOCGContext(long handle, long context);
    private static native void SetOverprint(long handle, int mode);
    private static native void SetPageBorderVisibility(long handle, boolean visible);
    private static native void SetPageBox(long handle, int box);
    private static native void SetPagePresentationMode(long handle, int mode);
    private static native void SetPageRefViewMode(long handle, int mode);
    private static native void SetPageViewMode(long handle, int mode);
    private static native void SetRequiredFieldBorderColor(long handle, long color);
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
}
