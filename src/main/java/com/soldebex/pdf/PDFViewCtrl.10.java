package com.soldebex.pdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.OverScroller;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class PDFViewCtrl extends ViewGroup
{
    public boolean docWriteLocked;
    public PDFDoc doc;
    public boolean builtInSlidingEnabled;
    public boolean annotHidden;
    public boolean isAutoScrolling;

    public float minZoom;
    public float maxZoom;

    public double minZoom2;
    public double maxZoom2;

    // Listener for processing 'search' callbacks.
    public static interface SearchListener
    {
        public void onSearchStart();

        public void onResult(SearchResult result);

        public void onSearchEnd();
    }

    public SearchListener textSearchListener; // The text search listener
    public ArrayList<SearchListener> annotListeners;
    public Thread progressiveThread;                // Holds a reference to the currently running "progressive search" thread.


    public boolean invalidRequested;
    public int pendingFindCount;                        // The number of pending "find" requests.
    public ArrayList<DocumentListener> listeners;

    public int cachedCanvasId;
    public RectF visibleRect;

    public PauseListener toolManager;

    public boolean isLoading;
    public boolean drawingCached;

    public boolean isFirstRender;

    public int currentCanvasPage;

    public boolean hasPendingLayout;

    public OverScroller verticalScroller;
    public Matrix viewMatrix;
    public Rect viewRect;
    public ViewHandler viewHandler;

    public long nativeHandle;
    public long nativeRenderHandle;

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
        hasPendingLayout = true;
    }

    public final void enableFloatingAnnotTiles()
    {
        EnableFloatingAnnotTiles(nativeHandle, nativeRenderHandle, 33);
        annotHidden = true;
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

    public CopyOnWriteArrayList<ChangeListener> drawListeners;

    public static interface ChangeListener
    {
        public void notifyChanged();
    }

    public final void addViewListener(ChangeListener listener)
    {
        if (drawListeners == null)
            drawListeners = new CopyOnWriteArrayList<>();

        // The contains check keeps a listener from being registered twice. The copy-on-write list
        // allows listeners to be added while it is being iterated.
        if (!drawListeners.contains(listener))
            drawListeners.add(listener);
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
        cancelFind();

        // Start the progressive thread
        if (doc == null) {
            // No document in this view.
            if (textSearchListener != null)
                textSearchListener.onResult(SearchResult.INVALID_INPUT);

            // With no document, every listener gets INVALID_INPUT and no search thread starts, so
            // onSearchStart and onSearchEnd are never sent.
            if (annotListeners != null) {
                for (SearchListener l : annotListeners) {
                    l.onResult(SearchResult.INVALID_INPUT);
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
                textSearchListener.onSearchStart();

            if (annotListeners != null) {
                for (SearchListener l : annotListeners) {
                    l.onSearchStart();
                }
            }

            // Start a new progressive search:
            progressiveThread = new Thread(new SearchWorker(this));
            // The worker thread starts before the native search is requested.
            progressiveThread.start();

            try {
                PDFViewCtrl.FindTextAsync(nativeHandle, searchString,
                        matchCase, matchWholeWord,
                        searchUp, false, mode); // ambient_string always false
            } catch (Exception exception) {
                // Reset the state here since the search did not start.
                synchronized (this) {
                    // Only invalidRequested is reset here; pendingFindCount keeps the increment
                    // made above.
                    invalidRequested = false;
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

    public int contentHeightScaled;

    public PointF currentMouse;
    public MotionEvent lastMotionEvent;

    public static enum SearchResult
    {
        NOT_FOUND, FOUND, CANCELED, INVALID_INPUT;

        private SearchResult()
        {
        }
    }

    public static enum SelectionShape
    {
        STRUCTURAL(0), RECTANGULAR(1);

        public final int value;

        SelectionShape(int value)
        {
            this.value = value;
        }
    }

    public interface Task
    {
        void run();
    }
}
