package com.soldebex.pdf;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.common.PDFNetException;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.ObjSet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class PDFViewCtrl extends ViewGroup {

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
     * Listener notified about download events.
     */
    public interface DownloadListener {
        void onDownloadEvent(AnnotationType type, int pageNum, String message);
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

    /**
     * The download event type.
     * @see DownloadListener#onDownloadEvent(AnnotationType, int, String)
     */
    public static enum AnnotationType
    {
        /** Page finished downloading */
        PAGE(0),

        /** Thumbnail for the page finished downloading */
        THUMB(1),

        /** Named destinations finished downloading */
        NAMED_DESTS(2),

        /** Bookmark finished downloading */
        OUTLINE(3),

        /** entire document finished downloading */
        FINISHED(4),

        /** Document failed to finished downloading */
        FAILED(5),

        /** Document is ready to be displayed */
        OPENED(6);

        /* The reflection between enum and int */
        public static SparseArray<AnnotationType> byValue = new SparseArray<AnnotationType>(7);
        static {
            // Fills the value-to-constant table for values 0 to 6.
            for (AnnotationType type : AnnotationType.values()) {
                byValue.put(type.value, type);
            }
        }

        AnnotationType(int value)
        {
            this.value = value;
        }

        /**
         * The {@link AnnotationType} enumerate constant.
         */
        public final int value;
    }

    private native long[] PDFViewCtrlCreate(RenderCallback callback);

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
            converting = true;
        } catch (Exception e) {
            // Download listeners are told of the failure with page 0 and the exception message.
            // The copy-on-write list lets listeners add or remove themselves during the callback.
            if (downloadListeners != null) {
                for (DownloadListener i : downloadListeners) {
                    i.onDownloadEvent(AnnotationType.FAILED, 0, e.getMessage());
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
            converting = true;
        } catch (Exception e) {
            if (downloadListeners != null) {
                for (DownloadListener i : downloadListeners) {
                    i.onDownloadEvent(AnnotationType.FAILED, 0, e.getMessage());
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
            double newZoom = continuousLayout ? currentZoom : getZoom();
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
                double[] pt = screenToPagePoint(0, 0, firstPageNum);
                scrollToX = pt[0];
                scrollToY = pt[1];
            }
            int newPageNum = getCurrentPage();
            if (newPageNum != oldPageNum) {
                scrollToPage(newPageNum);
            }
            // clamp the new zoom
            double min = currentCanvasPage == 2 ? continuousLayout ? minZoom2 * coverZoom : minZoom2 * fitWidthZoom : minZoom2;
            double max = currentCanvasPage == 2 ? continuousLayout ? maxZoom2 * facingZoom : maxZoom2 * fitPageZoom : maxZoom2;
            if (newZoom < min) {
                newZoom = min;
            } else if (newZoom > max) {
                newZoom = max;
            }

            setZoomAndRefresh(newZoom);
            if (firstPageNum > 0) {
                // calculate the current screen position using new zoom
                double[] pt = pagePointToScreen(scrollToX, scrollToY, firstPageNum);
                // scroll to correct position
                scrollTo(getHScrollPos2() + (int) pt[0], getScrollYOffset() + (int) pt[1]);
            }
            // The fit zooms are recomputed after the zoom change, so later clamps use the new
            // reference width.
            fitWidthZoom = getRefPageWidth();
            fitPageZoom = clampZoomToMin(fitWidthZoom);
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

        // Mirroring applies only to horizontal modes with isCoverPage set. Vertical modes never
        // mirror.
        boolean inverse = vertical || !isCoverPage ? false : true;

        int totalPages = getPageCount();
        if ( continuousLayout ) {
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
            while (minIndex != maxIndex)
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
                float size = (vertical ? (float) viewHeight : (float) (viewWidth + layoutState.edgeThreshold));
                pageNum = ((int) (currentOffset / size)) + 1;
                limit = getPageCount();

                pageNum = Math.max(1, Math.min(pageNum, limit));
            } else if (mode == PagePresentationMode.FACING || mode == PagePresentationMode.FACING_VERT) {
                // FACING clamps to an even page. With 9 pages the limit is 10. FACING_COVER clamps
                // to an odd page instead, so 10 pages give a limit of 11.
                limit = isEvenPage(getPageCount()) ? getPageCount() : getPageCount() + 1;
                float size = (vertical ? (float) viewHeight : (float) (viewWidth + layoutState.edgeThreshold));
                pageNum = ((int) (currentOffset / size) + 1) << 1;

                pageNum = Math.max(2, Math.min(pageNum, limit));
            } else if (mode == PagePresentationMode.FACING_COVER || mode == PagePresentationMode.FACING_COVER_VERT) {
                limit = isEvenPage(getPageCount()) ? getPageCount() + 1 : getPageCount();
                float size = (vertical ? (float) viewHeight : (float) (viewWidth + layoutState.edgeThreshold));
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

    private static native long GetExternalAnnotManager(long handle, String id1, int id2);

    private static native void HideAnnotation(long handle, long annot);

    private static native void PurgeMemory(long handle);

    private static native long GetScreenRectForAnnot(long handle, long annot, int page_num);

    private static native boolean HasSelection(long handle);

    private static native boolean HasSelectionOnPage(long handle, int page_num);

    private static native double[] SelectionGetQuads(long selection);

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

    private static native String SelectionGetAsUnicode(long selection);

    /**
     * Gets the currently selected text.
     * @param selection the selection
     * @return the selected text
     */
    public static String getSelectionText(long selection) {
        return SelectionGetAsUnicode(selection);
    }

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
     * The array is read as records of five values with the page number at index 3 of each. Fewer
     * than five values give 0. Arrays longer than five must hold at least nine values.
     */
    static public int getPageFromRect(double[] points) {
        if (points == null || points.length < 5) {
            return 0;
        }
        if (points.length <= 5) {
            return (int) points[3];
        } else if (points[2] < points[7]) {
            return (int) points[8];
        } else {
            return (int) points[3];
        }
    }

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

    public long nativeHandle;
    public rendering.CanvasRenderer canvasRenderer;
    public ControlReadyNotifier conversionProgress;
    public ArrayList<ViewListener> listeners;
    public CopyOnWriteArrayList<DownloadListener> downloadListeners;
    public ArrayList<ScrollListener> scrollListeners;
    public ErrorReportListener errorReportListener;
    public boolean converting;
    public int downloadedPages;
    public int lastPageCount;
    public boolean isDocPrepared;
    public boolean isLoaded;
    public int lastPage;
    public boolean continuousLayout;
    public ViewMode pageViewMode;

    public int viewWidth;
    public int viewHeight;
    public double layoutScale;
    public double fitWidthZoom;
    public double fitPageZoom;
    public double coverZoom;
    public double facingZoom;
    public boolean isAutoScrolling;
    public GestureHandler layoutState;

    /**
     * These are used directly as zoom bounds on canvases other than page 2, and as multipliers on
     * canvas page 2.
     */
    public double minZoom2;
    public double maxZoom2;
    public int currentCanvasPage;
    public boolean isCoverPage;

    public float dragThreshold;
    public float lastTouchX;
    public float lastTouchY;
    public float scaleFactor;
    public boolean dragEnabled;
    public boolean canScroll;

    public final DelayedUpdateHandler renderHandler2;

    public com.soldebex.filters.StreamFilter documentFilter;
    public OverScroller scroller;

    // Drawing
    public int cacheRadius;
    public RectF cachedRect;
    public RectF visibleRect;
    public RectF destRect;
    public SparseArray<android.graphics.Rect> canvasRects;
    public SparseArray<RectF> pageRectsOnCanvas;
    public Paint pageBorderPaint;
    public int defaultBackgroundColor;
    public Matrix inverseMatrix;
    public int cachedCanvasId;

    public int[] pageNumbers;
    public int currentCanvasWidth, currentCanvasHeight;
    public boolean isSwipingUpDown;
}
