package com.soldebex.pdf;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.soldebex.common.PDFNetException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * View that shows a PDFDoc and passes events from the rendering core to listeners. The static
 * Handler subclasses below hold the control only through a WeakReference, so a queued message does
 * not keep the view reachable, and each handler does nothing once the control has been collected.
 */
public class PDFViewCtrl extends ViewGroup {
    public static final String TAG = PDFViewCtrl.class.getName();
    public Thread findTextThread;
    public boolean layoutReady;
    public ArrayList<TextSearchListener> textSearchListeners;
    public CopyOnWriteArrayList<ConversionListener> conversionListeners;
    public boolean downloadInProgress;
    public CopyOnWriteArrayList<DocumentLoadListener> documentLoadListeners;
    public ArrayList<ThumbAsyncListener> thumbAsyncListeners;
    public ActionCompletedListener actionCompletedListener;
    public float touchStartX;
    public ToolManager toolManager;
    public float touchStartY;
    public float touchLastX;
    public float touchLastY;
    public com.soldebex.filters.DownloadFilter downloadFilter;
    public MotionEvent longPressEvent;
    public float zoomScale;
    public ExternalAnnotManager externalAnnotManager;
    public final ReentrantLock renderLock;
    public int pageSpacing;
    public int pagePadding;
    public RectF visibleRect;
    public SparseArray<RectF> pageRects;
    public double zoom;
    /**
     * Download events whose sixth element differs from this value are dropped by
     * DownloadEventHandler as belonging to an earlier run.
     */
    public int conversionSequence;
    public final DownloadRefreshHandler downloadRefreshHandler;
    public final DeferredLayoutHandler deferredLayoutHandler;
    public final FindTextProgressHandler findTextProgressHandler;
    public boolean paused;
    public boolean zoomEnabled;
    public boolean pageChangeOnTap;
    public boolean doubleTapZoom;
    public boolean flinging;
    public boolean renderRequested;
    public TextSearchListener textSearchListener;
    public int pendingFindCount;
    public boolean findCanceled;
    public boolean findInvalidInput;
    public CopyOnWriteArrayList<PageChangeListener> pageChangeListeners;
    public int lastPage;
    public int currentPageNum;
    public PageChangeState pageChangeState;
    public CopyOnWriteArrayList<DocumentDownloadListener> documentDownloadListeners;
    public ProgressIndicator progressIndicator;
    public boolean documentLoadPending;
    public StatusListener statusListener;
    public double minZoom;
    public double maxZoom;
    public double refZoom;
    public double fitZoom;
    public PagePresentationMode presentationMode;
    public int viewportWidth;
    public int viewportHeight;
    public PDFDoc doc;
    public support.ViewState viewState;
    public boolean redrawPending;
    public boolean longPressed;
    public TouchState touchState;
    /**
     * Counts PAGE events received while no conversion is active, capped at totalPageCount.
     */
    public int downloadedPageCount;
    public int totalPageCount;
    public boolean docLoaded;
    public ConversionTracker conversionTracker;
    public long viewHandle;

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

    public interface DocumentLoadListener {
        void onDocumentLoaded();
    }

    public interface TextSearchListener {
        void onTextSearchStart();

        void onTextSearchResult(TextSearchResult result);

        void onTextSearchEnd();
    }

    public interface ProgressIndicator {}

    public interface PageChangeListener {
        void onPageChange(int oldPage, int newPage, PageChangeState state);
    }

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
    }

    public interface ThumbAsyncListener {
        void onThumbReceived(int page, int[] buffer, int width, int height);
    }

    public interface ConversionListener {
        void onConversionEvent(ConversionEvent event, int value);
    }

    public interface DocumentDownloadListener {
        void onDownloadEvent(DownloadState state, int pageCount, String path);
    }

    public enum ConversionEvent {
        FINISHED,
        PROGRESS,
        FAILED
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
            DownloadState[] values = values();
            for (DownloadState state : values) {
                valueMap.put(state.value, state);
            }
        }

        DownloadState(int value) {
            this.value = value;
        }
    }

    public enum PageChangeState {
        BEGIN,
        ONGOING,
        END,
        SILENT
    }

    public enum TextSearchResult {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT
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

        /**
         * fromValue returns null for any value outside 1..9.
         */
        public static SparseArray<PagePresentationMode> valueMap = new SparseArray<>(9);
        public final int value;

        static {
            PagePresentationMode[] values = values();
            for (PagePresentationMode mode : values) {
                valueMap.put(mode.value, mode);
            }
        }

        PagePresentationMode(int value) {
            this.value = value;
        }

        public static PagePresentationMode fromValue(int value) {
            return valueMap.get(value);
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
                        PDFViewCtrl ctrl = dialog.getViewCtrl();
                        ctrl.openDocument(dialog.doc, false);
                        return;
                    }
                    dialog.passwordField.setText("");
                    // give up after the third wrong password
                    if (dialog.attempts == 3) {
                        dialog.dismiss();
                        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER.
                        Toast toast = Toast.makeText(dialog.getContext(), "Opening document failed - incorrect password.",
                                0);
                        toast.setGravity(17, 0, 0);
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
                Toast toast = Toast.makeText(dialog.getContext(), "Opening document failed - unknown reason.", 0);
                toast.setGravity(17, 0, 0);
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
                    PasswordDialog.submitPassword(dialog);
                    return true;
                }
            });
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // keep the dialog open on a wrong password by handling the positive button here
                    getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PasswordDialog.submitPassword(dialog);
                        }
                    });
                }
            });
            setView(this.passwordField, 8, 8, 8, 8);
            // -1 and -2 are the positive and negative buttons. The empty OK listener is replaced
            // once the dialog is shown; Cancel relies on AlertDialog closing after a button click.
            setButton(-1, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            setButton(-2, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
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
                if (v.textSearchListener != null && (int) (PDFViewCtrl.getFindTextProgress(v) * 100.0F) >= 0) {
                    v.textSearchListener.onTextSearchEnd();
                }
                ArrayList<TextSearchListener> listeners = v.textSearchListeners;
                if (listeners != null) {
                    for (TextSearchListener listener : listeners) {
                        if ((int) (PDFViewCtrl.getFindTextProgress(v) * 100.0F) >= 0) {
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
            if (v != null && v.statusListener != null) {
                Object obj = message.obj;
                // The payload contents are not read; any Vector triggers the callback.
                if (obj instanceof Vector) {
                    v.statusListener.onStatusChanged();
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
                    if (((Integer) arr.elementAt(5)).intValue() != v.conversionSequence) {
                        Log.i("UNIVERSAL", "Got Event for conversion but sequence number doesn't match");
                        return;
                    }
                    DownloadState failed = DownloadState.FAILED;
                    // FAILED skips the document check, so a failure is never filtered out here;
                    // every other state must belong to the document being downloaded.
                    if (state != failed && !PDFViewCtrl.isDownloadDocument(v, handle)) {
                        return;
                    }
                    if (state == DownloadState.PAGE) {
                        ConversionTracker tracker = v.conversionTracker;
                        long docHandle = handle;
                        int page = pageNo;
                        int lastPage = lastPageNo;
                        tracker.pendingPages.add(new ConversionTracker.PageInfo(docHandle, page, lastPage));
                        // The page is queued first and rendered only while the user is neither
                        // scrolling nor flinging; otherwise it waits in pendingPages.
                        if (!v.touchState.scrolling && !v.flinging) {
                            v.conversionTracker.renderPendingPages();
                        }
                        // Counting happens only outside a conversion. With totalPageCount 10, an
                        // eleventh PAGE event leaves the count at 10.
                        if (v.conversionTracker.conversion == null) {
                            int downloaded = ++v.downloadedPageCount;
                            int total = v.totalPageCount;
                            if (downloaded > total) {
                                v.downloadedPageCount = total;
                            }
                        }
                    } else if (state == DownloadState.THUMB) {
                        PDFViewCtrl.handleDownloadedThumb(v, handle, pageNo, lastPageNo);
                    } else if (state == DownloadState.OUTLINE) {
                        PDFViewCtrl.handleDownloadedOutline(v, handle);
                    } else if (state == DownloadState.FINISHED) {
                        // The handle is stored first so a finish deferred by scrolling or flinging
                        // can still complete later.
                        v.conversionTracker.finishedHandle = handle;
                        if (!v.touchState.scrolling && !v.flinging) {
                            v.conversionTracker.finish();
                        }
                    } else if (state == failed) {
                        ConversionTracker tracker = v.conversionTracker;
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
                        PDFViewCtrl.handleDownloadOpened(v, handle);
                        try {
                            long docHandle = handle;
                            PDFDoc currentDoc = v.doc;
                            // Reuses the current document if one is set, otherwise wraps the
                            // native handle. If no document is set after opening, for example
                            // because a password is still needed, the exception is caught below
                            // and totalPageCount keeps its old value.
                            v.openDocument(currentDoc == null ? new PDFDoc(docHandle) : currentDoc, true);
                            if (v.doc == null) {
                                throw new PDFNetException("Unknown", 0L, "com.soldebex.pdf.PDFViewCtrl", "openURL()",
                                        "openURL(): unknow error, missing password?");
                            }
                            v.totalPageCount = v.getPageCount();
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
                    if (v.conversionTracker.conversion == null) {
                        if (state == DownloadState.PAGE || state == finished || state == DownloadState.NAMED_DESTS
                                || state == DownloadState.THUMB || state == DownloadState.OUTLINE
                                || state == DownloadState.FAILED) {
                            CopyOnWriteArrayList<DocumentDownloadListener> listeners = v.documentDownloadListeners;
                            if (listeners != null) {
                                for (DocumentDownloadListener listener : listeners) {
                                    listener.onDownloadEvent(state, v.totalPageCount, path);
                                }
                            }
                            ToolManager toolManager = v.toolManager;
                            if (toolManager != null) {
                                toolManager.onDocumentDownloadEvent(state, pageNo, v.downloadedPageCount,
                                        v.totalPageCount, path);
                            }
                        }
                        // At most one refresh is pending at a time, so a burst of events within
                        // 200 ms yields a single refresh.
                        if (!v.downloadRefreshHandler.hasMessages(0)) {
                            v.downloadRefreshHandler.sendEmptyMessageDelayed(0, 200L);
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
            TextSearchResult invalidInput = TextSearchResult.INVALID_INPUT;
            TextSearchResult notFound = TextSearchResult.NOT_FOUND;
            TextSearchResult canceled = TextSearchResult.CANCELED;
            TextSearchResult found = TextSearchResult.FOUND;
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
                        v.scrollTo(v.getScrollPosX(), v.getScrollPosY());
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
                            if (v.findCanceled) {
                                v.findCanceled = false;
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
                ToolManager toolManager = v.toolManager;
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
                ToolManager toolManager = v.toolManager;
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

    public static final class LongPressHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                // longPressed is set only after handleLongPress returns, so that call still sees
                // the earlier value.
                v.handleLongPress(v.longPressEvent);
                v.longPressed = true;
            }
        }

        public LongPressHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class ProgressIndicatorHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                ProgressIndicator indicator = v.progressIndicator;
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
            PageChangeState silent = PageChangeState.SILENT;
            PageChangeState ongoing = PageChangeState.ONGOING;
            PageChangeState begin = PageChangeState.BEGIN;
            PageChangeState end = PageChangeState.END;
            PDFViewCtrl v = ctrlRef.get();
            if (v != null && v.pageChangeListeners != null) {
                int currentPage = v.getCurrentPage();
                v.currentPageNum = currentPage;
                int oldPage = v.lastPage;
                // On the same page only a pending BEGIN or END is delivered; ONGOING and SILENT
                // produce nothing.
                if (oldPage == currentPage) {
                    PageChangeState state = v.pageChangeState;
                    if (state != begin && state != end) {
                        return;
                    }
                }
                // A page change while SILENT, with no gesture under way, is reported as a single
                // END.
                if (oldPage != currentPage && v.pageChangeState == silent) {
                    v.pageChangeState = end;
                }
                v.lastPage = currentPage;
                PageChangeState state = v.pageChangeState;
                // BEGIN reports the old page twice and moves to ONGOING; ONGOING reports old and
                // current page; END returns to SILENT before reporting the current page twice.
                if (state == begin) {
                    for (PageChangeListener listener : v.pageChangeListeners) {
                        listener.onPageChange(oldPage, oldPage, begin);
                    }
                    v.pageChangeState = ongoing;
                    return;
                }
                if (state == ongoing) {
                    for (PageChangeListener listener : v.pageChangeListeners) {
                        listener.onPageChange(oldPage, v.currentPageNum, ongoing);
                    }
                    return;
                }
                if (state == end) {
                    v.pageChangeState = silent;
                    for (PageChangeListener listener : v.pageChangeListeners) {
                        int page = v.currentPageNum;
                        listener.onPageChange(page, page, end);
                    }
                }
            }
        }

        public PageChangeHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class DocumentLoadHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                CopyOnWriteArrayList<DocumentLoadListener> listeners = v.documentLoadListeners;
                // The flag is cleared first, so listeners fire once per pending load; resume runs
                // on every message, with or without listeners.
                if (listeners != null && v.documentLoadPending) {
                    v.documentLoadPending = false;
                    for (DocumentLoadListener listener : listeners) {
                        listener.onDocumentLoaded();
                    }
                }
                v.conversionTracker.resume();
            }
        }

        public DocumentLoadHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }

    public static final class RenderHandler extends Handler {
        public final WeakReference<PDFViewCtrl> ctrlRef;

        public final void requestRender() {
            PDFViewCtrl v = ctrlRef.get();
            if (v != null) {
                v.renderRequested = true;
                // Requests made before the queued message is handled collapse into one render.
                if (!hasMessages(0)) {
                    sendEmptyMessage(0);
                }
            }
        }

        @Override
        public final void handleMessage(Message message) {
            PDFViewCtrl v = ctrlRef.get();
            // A zero viewHandle means there is no native view, so nothing is rendered.
            if (v != null && v.viewHandle != 0L) {
                v.beginRender();
                try {
                    v.renderContent(false);
                } catch (PDFNetException ex) {
                    // rendering errors are ignored here
                }
            }
        }

        public RenderHandler(PDFViewCtrl ctrl) {
            ctrlRef = new WeakReference<>(ctrl);
        }
    }
}
