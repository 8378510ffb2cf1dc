package com.soldebex.pdf;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.common.PDFNetException;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.ObjSet;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import render.CanvasRenderer;

public class PDFViewCtrl extends ViewGroup {

    public static final String TAG = PDFViewCtrl.class.getName();
    public static boolean DEBUG = false;
    public static boolean debugLogEnabled = false;
    public int firstVisiblePage;
    public int lastVisiblePage;
    public boolean dirty;
    public boolean contentChanged;
    public ArrayList<ScrollListener> scrollListeners;
    public ViewEventListener toolManager;
    public int[] scratchInts;
    public boolean busy;
    public com.soldebex.filters.d_2 filter;
    public final ReentrantLock renderLock;
    public final ReentrantLock bitmapLock;
    public SparseArray<android.graphics.Rect> pageRects;
    public RectF tmpRectF;
    public RectF scratchRectF;
    public final DelayedUpdateHandler renderHandler2;
    public final RedrawHandler memoryHandler;
    public final ClickHandler clickHandler;
    public final ErrorHandler errorHandler;
    public final ActionHandler actionHandler;
    public int purgeDelay;
    public boolean paused;
    public boolean isAnimating;
    public int mode;
    public ArrayList annotList;
    public com.soldebex.pdf.o_2 tileManager;
    public CanvasRenderer canvasRenderer;
    public OverScroller scroller;
    public Matrix matrix;
    public com.soldebex.pdf.p_2 animator;

    /**
     * Wraps a native long handle that is passed unchanged to getSelectionText and
     * getSelectionQuads.
     */
    public final class DocHandle {

        public DocHandle(long handle) {
            this.handle = handle;
        }

        public final String getFilePath() {
            return getSelectionText(handle);
        }

        public final double[] getBounds() {
            return getSelectionQuads(handle);
        }

        public long handle;
    }

    public static final class HttpRequestOptions {
        public ObjSet m_obj_set;
        public Obj m_obj;

        public HttpRequestOptions() {
            try {
                m_obj_set = new ObjSet();
                m_obj = m_obj_set.a();
            } catch (PDFNetException _e) {
                System.err.println("Error Occurred when creating HTTPRequestOptions.");
            }
        }
    }

    public static final class RenderHandler extends Handler {

        public final WeakReference<PDFViewCtrl> mL;

        public RenderHandler(PDFViewCtrl l) {
            mL = new WeakReference<>(l);
        }

        @Override
        public final void handleMessage(Message msg) {
            // The weak reference keeps queued messages from holding the view. While the view is
            // alive this re-posts itself every purgeDelay ms; a purgeDelay of 0 re-posts at once.
            PDFViewCtrl l = mL.get();
            if (null != l) {
                renderProgressive(l);
                sendEmptyMessageDelayed(0, l.purgeDelay);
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
                    logMessage(Log.INFO, String.format("Ignore Tile %d due to out of memory", index), callerLineNumber(false));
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
                Bitmap bitmap = d_2.b_2.a.a(width, height);
                if (bitmap == null) {
                    try {
                        bitmap = Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        if (debugLogEnabled) {
                            logMessage(Log.INFO, "Can't create bitmap due to out of memory:" + index, callerLineNumber(false));
                        } else {
                            Log.e("PDFNet", "Can't create bitmap due to out of memory:" + index);
                        }
                        memoryHandler.scheduleRedraw();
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
                // failed lockDocumentRead from being followed by an unlock.
                if (tile_type == TILE_TYPE_LOW_RES_PREVIEW) {
                    try {
                        thumbClipRect = new Rect();
                        thumbPageBox = new Rect();
                        lockDocumentRead();
                        bDocLocked = true;
                        Page page = getDoc().getPage(page_num);
                        thumbClipRect = page.f();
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
                if (!tileManager.e) {
                    tileManager.e = true;
                    tileManager.d = sequence - 1;
                }

                try {
                    if (tile_type != TILE_TYPE_LOW_RES_PREVIEW) {
                        com.soldebex.pdf.o_2 m = tileManager;
                        if (m.k(layer) == null) {
                            tileManager.j(layer);
                        }

                        // The 0, false and -1 here are the values AnnotBitmapProc passes as 1, its
                        // blend flag and annot_index.
                        tileManager.b(index, page_num, x, y, tile_width, tile_height, width, height, bitmap, null, sequence, 0, false, -1);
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
                        logMessage(Log.INFO, "Will invoke purge memory when batch of tiles is done", callerLineNumber(false));
                    } else {
                        Log.e("PDFNet", "Will invoke purge memory when batch of tiles is done");
                    }
                    memoryHandler.scheduleRedraw();
                } finally {
                    renderLock.unlock();
                }
                // Previews only invalidate. Other tiles update page bookkeeping only when
                // last_tile is 0; otherwise nothing is invalidated for them here.
                if (tile_type == TILE_TYPE_LOW_RES_PREVIEW) {
                    postInvalidate();
                } else if (last_tile == 0) {
                    // In this file, bitmapLock guards contentChanged, pageRects and annotList.
                    bitmapLock.lock();
                    try {
                        contentChanged = true;
                        android.graphics.Rect r = pageRects.get(page_num);

                        if (r != null) {
                            // While an animator exists and its d is false, the page is queued in
                            // annotList and its rect is kept. Otherwise the rect is handed off and
                            // removed, and annotList is cleared once no rects remain.
                            if (animator != null && !animator.d) {
                                annotList.add(page_num);
                            } else {
                                com.soldebex.pdf.l_2.a_2.a.b(r);
                                pageRects.remove(page_num);
                                if (pageRects.size() == 0) {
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
                        renderHandler2.sendEmptyMessage(1);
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
                                    + ", native heap allocated size: " + Debug.getNativeHeapAllocatedSize() / 0x100000L + "MB", callerLineNumber(false));
                        }
                    }

                    if (DEBUG) {
                        Log.v("MemorySize", "available memory size: " + mi.availMem / 0x100000L + "MB");
                        Log.v("MemorySize", "native heap allocated size: " + Debug.getNativeHeapAllocatedSize() / 0x100000L + "MB");
                    }
                }
            } else {
                if (debugLogEnabled) {
                    logMessage(Log.INFO, String.format("Null buffer, will invoke purge memory", index), callerLineNumber(false));
                } else {
                    Log.e("PDFNet", "not enough memory to allocate the bitmap");
                }
                memoryHandler.scheduleRedraw();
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
                    if (!tileManager.g(sequence)) {
                        return;
                    }
                    renderLock.lock();
                    try {
                        tileManager.e(page_obj_num, page_num,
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
                    if (!tileManager.g(sequence)) {
                        return;
                    }
                    renderLock.lock();
                    try {
                        com.soldebex.pdf.o_2 manager = tileManager;
                        // A negative page or object number skips the reindex. Only the width field
                        // m is changed before the tile is put back into the layer-1 map.
                        if (page_num >= 0 && page_obj_num >= 0L) {
                            com.soldebex.pdf.n_2 tile = manager.a(page_num, page_obj_num, 1);
                            if (tile != null) {
                                tile.m = width;
                                manager.l(page_num, 1).a.put(tile, tile);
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
                    renderHandler2.sendEmptyMessage(0);
                    postInvalidate();
                } else {
                    // Draw operations use the same drop rules as page tiles, except that the
                    // motion check applies to every type here because there is no preview
                    // exemption.
                    if (isAnimating) {
                        if (debugLogEnabled) {
                            logMessage(Log.INFO, String.format("Ignore annotation %d due to out of memory", annot_index), callerLineNumber(false));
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
                            logMessage(Log.INFO, String.format("Null buffer, will invoke purge memory", annot_index), callerLineNumber(false));
                        } else {
                            Log.e("PDFNet", "not enough memory to allocate the bitmap");
                        }
                        memoryHandler.scheduleRedraw();
                    } else {
                        com.soldebex.pdf.b_2 painter = null;
                        Bitmap bitmap = null;
                        // Only the two bitmap types get a bitmap. Vector types build the painter
                        // straight from the int buffer and leave bitmap null. Any other draw type
                        // leaves both null and still reaches addTile.
                        if (type == ANNOT_OPERATION_NORMAL_ANNOT_BITMAP || type == ANNOT_OPERATION_MULT_BLEND_ANNOT_BITMAP) {
                            bitmap = d_2.b_2.a.a(width, height);
                            if (bitmap == null) {
                                try {
                                    bitmap = Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError e) {
                                    if (debugLogEnabled) {
                                        logMessage(Log.INFO, "Can't create bitmap due to out of memory:" + annot_index, callerLineNumber(false));
                                    } else {
                                        Log.e("PDFNet", "Can't create bitmap due to out of memory:" + annot_index);
                                    }
                                    memoryHandler.scheduleRedraw();
                                    return;
                                }
                            } else {
                                bitmap.setPixels(buffer, 0, width, 0, 0, width, height);
                            }

                            painter = new com.soldebex.pdf.b_2(bitmap);
                            // The +0.5 is added to ints and then truncated toward zero, so it
                            // changes only negative offsets. With wd=10 and width=200 the span is
                            // 10 to 210; with wd=-3 the left edge becomes (int)(-2.5) = -2.
                            painter.x = new android.graphics.Rect(
                                    (int) (wd + 0.5),
                                    (int) (ht + 0.5),
                                    (int) (wd + width + 0.5),
                                    (int) (ht + height + 0.5)
                            );
                        } else if (type == ANNOT_OPERATION_NORMAL_ANNOT_VECTOR || type == ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR) {
                            painter = new com.soldebex.pdf.b_2(buffer);
                            painter.k(type == ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR);
                            // Vector painters are placed at the absolute corner and use wd and ht
                            // as their size. The bitmap branch above uses wd and ht as offsets
                            // instead.
                            painter.x = new android.graphics.Rect((int) abs_x_corner, (int) abs_y_corner, (int) (wd + abs_x_corner), (int) (ht + abs_y_corner));
                        }

                        renderLock.lock();
                        if (DEBUG) {
                            Log.i("annotlayer", String.format("Got tile: page %d - index %d - sequence %d", page_num, annot_index, sequence));
                        }

                        try {
                            Log.d("annotlayer", "addTile core w: " + width + " h:" + height);
                            tileManager.b(page_obj_num, page_num, wd, ht,
                                    (int) abs_x_corner, (int) abs_y_corner, width, height, bitmap, painter, sequence, 1,
                                    type == ANNOT_OPERATION_MULT_BLEND_ANNOT_VECTOR || type == ANNOT_OPERATION_MULT_BLEND_ANNOT_BITMAP, annot_index);
                        } catch (Exception e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        } catch (OutOfMemoryError e) {
                            if (debugLogEnabled) {
                                logMessage(Log.INFO, "Will invoke purge memory when batch of tiles is done", callerLineNumber(false));
                            } else {
                                Log.e("PDFNet", "Will invoke purge memory when batch of tiles is done");
                            }
                            memoryHandler.scheduleRedraw();
                        } finally {
                            renderLock.unlock();
                        }
                        // The listener is notified even after a caught exception or
                        // OutOfMemoryError, and the painter may be null.
                        ViewEventListener listener = toolManager;
                        if (listener != null) {
                            listener.onAnnotPainterUpdated(page_num, page_obj_num, com.soldebex.pdf.b_2.g(painter));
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
            message.setTarget(errorHandler);
            Vector<String> v = new Vector<>();
            v.add(error_report);
            message.obj = v;
            message.sendToTarget();
        }

        private void FindTextProcCallback(boolean found, long found_doc_context) {
            Thread.yield();

            Message message = new Message();
            message.setTarget(clickHandler);
            // The receiving handler gets a Vector with the boxed found flag at index 0 and the
            // DocHandle at index 1.
            DocHandle handle = new DocHandle(found_doc_context);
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
            message.setTarget(actionHandler);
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
                logMessage(1, "getAllowedMaxHeapSize: " + max_heap_size, callerLineNumber(true));
            }

            long allocated_heap_size = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            if (debugLogEnabled) {
                logMessage(1, "getAllocatedHeapSize: " + allocated_heap_size, callerLineNumber(true));
            }

            // at least 10MB of heap must stay free, otherwise nothing is available for tiles
            long UI_size = 10 * 0x100000L;

            long available_size = 0;
            if (max_heap_size - allocated_heap_size >= UI_size) {
                available_size = max_heap_size - allocated_heap_size;
            }
            if (debugLogEnabled) {
                logMessage(1, "getAvailableHeapSize: " + available_size, callerLineNumber(true));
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
    }

    public interface PageChangeListener {
        void onPageChanged(int old_page, int cur_page, PageScrollState scrollState);
    }

    public interface CanvasSizeListener {
        void onCanvasSizeChanged();
    }

    public interface ActionCompletedListener {
        void onActionCompleted(Action action);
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
}
