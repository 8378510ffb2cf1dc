package com.soldebex.pdf;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.OverScroller;
import com.soldebex.common.PDFNetException;
import com.soldebex.filters.Filter;
import com.soldebex.sdf.SecurityHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import render.CanvasRenderer;

public class PDFViewCtrl extends ViewGroup
{
    public static final String I3 = PDFViewCtrl.class.getName();
    public static boolean J3 = false;
    public boolean L1;
    public t N2;
    public boolean O;
    public ArrayList<a0_2> d2;
    public ArrayList<s_2> e2;
    public e f2;
    public float i1;
    public float j1;
    public g0_2 j2;
    public b0_2 k2;
    public float l1;
    public int[] l3;
    public float o1;
    public boolean q0;
    public float t1;
    public float u1;
    public com.soldebex.filters.d_2 v;
    public float v1;
    public ExternalAnnotManager w;
    public final ReentrantLock B;
    public final ReentrantLock V;
    public int S0;
    public int T0;
    public int W0;
    public int X0;
    public int Y0;
    public int Z0;
    public int a1;
    public int b1;
    public int c1;
    public int d1;
    public RectF e1;
    public RectF f1;
    public double C1;
    public final ReentrantLock x2;
    public boolean z2;
    public boolean K2;
    public SparseIntArray L2;
    public SparseIntArray M2;
    public android.graphics.Rect b3;
    public RectF c3;
    public RectF d3;
    public RectF e3;
    public float f3;
    public float i3;
    public PDFViewCtrl$a j3;
    public final s0_2 z3;
    public boolean i2;
    public boolean K;
    public boolean G;
    public SparseArray<double[]> U2;
    public boolean l0;
    public boolean w1;
    public boolean u0;
    public k_2 c2;
    public double x1;
    public double y1;
    public int z1;
    public double A1;
    public double B1;
    public double D1;
    public double E1;
    public t l2;
    public r n2;
    public int P;
    public Paint D0;
    public Paint F0;
    public Paint L0;
    public Paint N0;
    public PDFDoc u;
    public com.soldebex.pdf.o_2 D;
    public CanvasRenderer E;
    public OverScroller x;
    public OverScroller z;
    public Matrix y0;
    public RectF B0;
    public RectF C0;
    public boolean r2;
    public boolean s2;
    public n0_2 u2;
    public boolean y2;
    public x0_2 S2;
    public long n3;

    public interface e {
        void onActionCompleted(Action action);
    }

    public enum f_2 {
        ADMIN_UNDO_OTHERS(1),
        ADMIN_UNDO_OWN(2);

        public static final SparseArray<f_2> w = new SparseArray<>(
            2);

        static {
            for (f_2 mode : values()) {
                w.put(mode.u, mode);
            }
        }

        public final int u;

        f_2(int v)
        {
            u = v;
        }
    }

    public enum o_2 {
        OFF(0), ON(1), PDFX(2);

        public final int u;

        o_2(int v)
        {
            u = v;
        }
    }

    /**
     * Defines text selection shape.
     */
    public enum z {
        STRUCTURAL(0),
        RECTANGULAR(1);

        public final int u;

        z(int v)
        {
            u = v;
        }
    }

    /**
     * Describes different presentation modes.
     */
    public enum r {
        SINGLE(1),

        SINGLE_CONT(2),

        FACING(3),

        FACING_CONT(4),

        FACING_COVER(5),

        FACING_COVER_CONT(6),

        SINGLE_VERT(7),

        FACING_VERT(8),

        FACING_COVER_VERT(9);

        public static SparseArray<r> E = new SparseArray<>(9);

        public final int u;

        static {
            for (r mode : values()) {
                E.put(mode.u, mode);
            }
        }

        r(int v) {u = v;}

        /**
         * Returns null for a value that matches no mode.
         */
        public static r b(int v)
        {
            return E.get(v);
        }
    }

    /**
     * Describes view modes of the pages.
     */
    public enum t {
        FIT_PAGE(0),

        FIT_WIDTH(1),

        FIT_HEIGHT(2),

        ZOOM(3),

        NOT_DEFINED(-1);

        public static SparseArray<t> A = new SparseArray<>(5);

        public final int u;

        static {
            for (t mode : values()) {
                A.put(mode.u, mode);
            }
        }

        t(int v) {u = v;}

        /**
         * Returns null for a value that matches no mode; -1 maps to NOT_DEFINED.
         */
        public static t b(int v)
        {
            return A.get(v);
        }
    }

    public enum u_2 {
        SCROLLING,

        PINCH,

        FLING,

        DOUBLE_TAP,

        PAGE_SLIDING,

        OTHER
    }

    /**
     * Reloads the layout after page sizes may have changed, reloads cached page boxes, and pulls
     * the zoom back into the allowed range.
     */
    public final void s2()
    {
        // Update page dimensions, which may have been changed.
        UpdatePageLayout(n3);
        O();

        w1 = true;

        requestLayout();
        // Clear the cached page boxes, then load them again for the current page box.
        B.lock();
        try {
            int[] pageNums = E.keys();
            for (int pageNum : pageNums) {
                com.soldebex.pdf.m_2 te = E.get(pageNum);
                te.c = null;
            }

            int pageBoxNum = getPageBox();

            if (pageBoxNum != 1) {
                boolean locked = false;
                try {
                    l0();
                    locked = true;
                    PDFDoc doc = getDoc();
                    for (int pageNum : pageNums) {
                        // Page numbers outside 1 to getPageCount() are skipped, as pages may have
                        // been removed.
                        if (pageNum > 0 && pageNum <= getPageCount()) {
                            com.soldebex.pdf.m_2 te = E.get(pageNum);
                            Page pg = doc.f(pageNum);
                            if (pg != null) {
                                te.c = pg.d(pageBoxNum);
                            }
                        }
                    }
                } catch (PDFNetException e) {
                    e.printStackTrace();
                } finally {
                    // q0 runs only when l0 succeeded, so a failed lock is never released.
                    if (locked) {
                        q0();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            B.unlock();
        }

        if (u != null && z1 == 2) {
            // The rendering state is read before the zoom changes; a failure counts as not
            // finished, which requests L1 at the end.
            boolean isFinishedRendering = false;
            try {
                isFinishedRendering = IsFinishedRendering(n3, false);
            } catch (Exception e) {
                // treated as not finished
            }

            boolean needsRefresh = !isFinishedRendering;

            double oldZoom = getZoom();
            V();

            A1 = j1();
            B1 = b(A1);

            D1 = l1();
            E1 = b(D1);

            if (K2) {
                setPageViewMode(N2);
            }

            // Allowed range is x1 times the minimum factor to y1 times the maximum, using D1/E1
            // with K2 and A1/B1 without. Example: x1 0.5 and A1 2 give a minimum zoom of 1.0.
            double minAllowedZoom = K2 ? x1 * D1 : x1 * A1;
            double maxAllowedZoom = K2 ? y1 * E1 : y1 * B1;
            if (oldZoom < minAllowedZoom) {
                c2(minAllowedZoom);
            }

            if (oldZoom > maxAllowedZoom) {
                c2(maxAllowedZoom);
            }

            if (needsRefresh) {
                L1();
            }
        }
    }

    public void setColorPostProcessMapFile(Filter fd)
    {
        SetColorPostProcessMapFile(n3, fd.a);
        // D0 is the placeholder paint in u(), so this color fills pages that have no bitmap yet.
        P = 0xffffead2;
        D0.setColor(P);

        r2(false);
    }

    /**
     * Y() runs before the x2 lock is taken. A null document changes nothing further.
     */
    public void setDoc(PDFDoc doc) throws PDFNetException
    {
        // Set the new document.
        Y();

        x2.lock();

        try {
            if (doc != null) {
                boolean promptPassword = true;
                long securityHandlerPtr = PDFDoc.GetSecurityHandler(doc.a);
                SecurityHandler handler = new SecurityHandler(securityHandlerPtr,
                    doc);
                // A native pointer of 0 means the document has no security handler.
                handler = handler.u == 0L ? null : handler;
                if (handler != null) {
                    // If the handler grants permission 2 the document is opened without asking for
                    // a password.
                    if (SecurityHandler.GetPermission(handler.u, 2)) {
                        promptPassword = false;

                        m(doc, false);
                    }
                } else {
                    // Without a handler, doc.n() decides whether a password is needed.
                    promptPassword = !doc.n();
                    if (!promptPassword) {
                        m(doc, false);
                    }
                }
                if (promptPassword) {
                    if (j2 == null) {
                        j2 = new g0_2(getContext());
                    }
                    // The dialog is created once and reused; each call points it at the new
                    // document and resets w to 0.
                    g0_2 dialog = j2;
                    dialog.v = doc;
                    dialog.w = 0;
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown as PDFNetException carrying only the original message.
            throw new PDFNetException("", 0L, "PDFViewCtrl", "setDoc",
                e.getMessage());
        } finally {
            x2.unlock();
        }
    }

    public void setFieldHighlightColor(ColorPt color)
    {
        SetFieldHighlightColor(n3, color.a);
        r2(true);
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
        if (v(n2)) {
            Log.e(I3, "Non-continuous vertical mode is not available in " +
                "maintain zoom mode, turning off maintain zoom mode...");
            maintainZoomLevel = false;
        }
        K2 = maintainZoomLevel;
        if (K2) {
            // With the feature on, the reference view mode is ZOOM; turning it off restores l2.
            SetPageRefViewMode(n3, t.ZOOM.u);
        } else {
            SetPageRefViewMode(n3, l2.u);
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
            SetOCGContext(n3, 0L);
        else
            SetOCGContext(n3, in_ctx.a);
    }

    /**
     * Sets the overprint mode.
     *
     * @param mode The overprint mode.
     */
    public void setOverprint(o_2 mode)
    {
        SetOverprint(n3, mode.u);
        r2(true);
    }

    /**
     * Selects one of presentation modes.
     *
     * @param mode New presentation mode.
     */
    public void setPagePresentationMode(r mode)
    {
        // The feature is turned off before the same-mode check, so it happens even when the mode
        // doesn't change.
        if (K2 && v(mode)) {
            Log.e(I3, "Non-continuous vertical mode is not available in " +
                "maintain zoom mode, turning off maintain zoom mode...");
            try {
                setMaintainZoomEnabled(false);
            } catch (Exception e) {
            }
        }
        try {
            if (mode == n2) {
                return;
            }

            // A running fling is stopped and its position corrected before the mode offsets are
            // cleared.
            if (!x.isFinished()) {
                x.forceFinished(true);

                if (K && u != null) {
                    int scrollX = getScrollX();
                    int scrollY = getScrollY();

                    if (v(mode)) {
                        // With K2 the current canvas offset is stored first, so it is taken out of
                        // the scroll position.
                        if (K2) {
                            c1 = N0(getCurCanvasId());
                        }
                        if (scrollY >= c1 && o1()) {
                            scrollY -= c1;
                        }
                    } else {
                        if (K2) {
                            Y0 = N0(getCurCanvasId());
                        }
                        if (scrollX >= Y0 && o1()) {
                            scrollX -= Y0;
                        }
                    }

                    int dx = scrollX - x1();
                    int dy = scrollY - C1();
                    if (dx != 0 || dy != 0) {
                        scrollBy(dx, dy);
                    }
                }
            }
            // All per-mode offsets start from zero in the new mode.
            W0 = 0;
            X0 = 0;
            Y0 = 0;
            Z0 = 0;
            a1 = 0;
            b1 = 0;
            c1 = 0;
            d1 = 0;
            n2 = mode;
            // vertical modes are passed on as the matching horizontal mode
            long nativePresentationMode = mode.u;
            if (mode == r.SINGLE_VERT) {
                mode = r.SINGLE;
                nativePresentationMode = mode.u;
            } else if (mode == r.FACING_VERT) {
                mode = r.FACING;
                nativePresentationMode = mode.u;
            } else if (mode == r.FACING_COVER_VERT) {
                mode = r.FACING_COVER;
                nativePresentationMode = mode.u;
            }
            SetPagePresentationMode(n3, (int) nativePresentationMode);
            requestLayout();
            if (u != null && z1 == 2) {

                double oldZoom = getZoom();
                A1 = j1();
                B1 = b(A1);
                D1 = l1();
                E1 = b(D1);

                double minAllowedZoom = K2 ? x1 * D1 : A1 * x1;
                double maxAllowedZoom = K2 ? y1 * E1 : B1 * y1;
                // After clamping the zoom the method returns early, so O() and scrollTo() are
                // skipped.
                if (oldZoom < minAllowedZoom) {
                    c2(minAllowedZoom);
                    return;
                }

                if (oldZoom > maxAllowedZoom) {
                    c2(maxAllowedZoom);
                    return;
                }
            }

            O();
            scrollTo(x1(), C1());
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
    public void setPageRefViewMode(t viewMode) throws PDFNetException
    {
        // With K2 on, only ZOOM is accepted.
        if (viewMode != t.ZOOM && K2) {
            throw new PDFNetException("", 0L, "PDFViewCtrl",
                "setPageRefViewMode",
                "Page Ref View Mode cannot be other than PAGE_VIEW_ZOOM " +
                "when maintain zoom level feature is enabled.");
        }

        SetPageRefViewMode(n3, viewMode.u);
    }

    public void setRequiredFieldBorderColor(ColorPt color)
    {
        SetRequiredFieldBorderColor(n3, color.a);
        r2(true);
    }

    public void setSignatureHighlightColor(ColorPt color)
    {
        SetSignatureHighlightColor(n3, color.a);
        r2(true);
    }

    /**
     * Sets the text selection shape.
     *
     * @param new_sel_shape new selection shape.
     */
    public void setTextSelectionMode(z new_sel_shape)
    {
        SetTextSelectionMode(n3, new_sel_shape.u);
    }

    public final void t1(MotionEvent e, u_2 source)
    {
        n0_2 state = u2;
        boolean dragGrid = false;
        // When u2.b is set and a document is loaded, the gesture is treated as page sliding, so L1
        // is never called for it.
        if (state.b && u != null) {
            dragGrid = state.d(0.0F, 0.0F);
            source = u_2.PAGE_SLIDING;
        }
        b0_2 listener = k2;
        // If a listener exists, its onUp result alone decides; otherwise the result of u2.d does.
        boolean notHandled = listener != null ? !listener.onUp(e, source) : !dragGrid;
        if (notHandled && source == u_2.SCROLLING) {
            L1();
        }
    }

    /**
     * Draws one canvas from cached page bitmaps. U2 holds, per canvas id, groups of five doubles:
     * page id, then x1, y1, x2, y2 of the page rectangle. Returns true only when a placeholder was
     * drawn for the page S2 tracks; pages drawn from a bitmap don't count. Any exception is logged
     * and yields false.
     */
    public final boolean u(Canvas canvas, int canvasId, boolean hq)
    {
        boolean vertical = v(n2);
        try {
            // Canvases are offset only along the scroll axis: vertical modes shift in y, the
            // others in x.
            int dx = vertical ? 0 : N0(canvasId);
            int dy = vertical ? N0(canvasId) : 0;

            double[] rects = U2.get(canvasId);

            if (rects == null) {
                return false;
            }

            // Trailing values that don't make up a full group of five are ignored.
            int numRects = rects.length / 5;
            int clipX = 0, clipY = 0;
            n0_2 state = u2;
            int currentCanvasId = state.z;

            if (K2) {
                if (vertical) {
                    if (canvasId == currentCanvasId) {
                        clipX = state.H;
                        clipY = state.v + state.I - dy;
                    } else if (canvasId < currentCanvasId) {
                        clipY = state.v + state.I - dy;
                    }

                    if (canvasId < currentCanvasId) {
                        clipX = Math.max(0, G(rects) - S0);
                    }

                    if (canvasId != currentCanvasId) {
                        // Integer.MIN_VALUE means no stored clip for this canvas; a stored value
                        // overrides the one computed above.
                        int clipXCheck = L2.get(canvasId, Integer.MIN_VALUE);
                        if (clipXCheck != Integer.MIN_VALUE) {
                            clipX = clipXCheck;
                        }
                    }

                } else {
                    if (canvasId == currentCanvasId) {
                        clipX = state.v + state.H - dx;
                        clipY = state.I;
                    } else if (canvasId < currentCanvasId && !y2 || canvasId > currentCanvasId && y2) {
                        clipX = state.v + state.H - dx;
                    }

                    if (canvasId < currentCanvasId) {
                        clipY = Math.max(0, e(rects) - T0);
                    }

                    if (canvasId != currentCanvasId) {
                        int clipYCheck = M2.get(canvasId, Integer.MIN_VALUE);
                        if (clipYCheck != Integer.MIN_VALUE) {
                            clipY = clipYCheck;
                        }
                    }
                }
            } else { // For single and facing modes, reset the clip when we are on the current canvas page.
                if ((state.B || state.C || state.D) && (canvasId == currentCanvasId)) {
                    clipX = state.H;
                    clipY = state.I;
                }
            }

            boolean didDrawAnything = false;
            for (int i = 0; i < numRects; i++) {
                int rectIndex = i * 5;
                int pageId = (int) rects[rectIndex];
                boolean didDrawPage = false;
                // Keep track if page drawing succeeds.
                if (hq) {
                    Bitmap currentPage = f(pageId, c3);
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
                            // Without K2 the clip offsets shift the output; with K2 they only
                            // limit the source area used further down.
                            canvas.clipRect(x1 + dx - (K2 ? 0 : clipX), y1 + dy - (K2 ? 0 : clipY),
                                            x2 + dx - (K2 ? 0 : clipX), y2 + dy - (K2 ? 0 : clipY), Region.Op.INTERSECT);

                            // c3 holds the margins around the page content inside the bitmap, so
                            // the page rectangle is widened to the bitmap's full extent. Example:
                            // bitmap width 120, c3.left 10 and c3.right 10, x1 0 and x2 200 give
                            // scaleX 2, left -20, right 220.
                            float scaleX = w / (l - c3.left - c3.right);
                            float left = x1 - c3.left * scaleX;
                            float right = c3.right * scaleX + x2;
                            float scaleY = hgt / (h - c3.top - c3.bottom);
                            float top = y1 - c3.top * scaleY;
                            float bottom = c3.bottom * scaleY + y2;

                            float pw = right - left;
                            float ph = bottom - top;

                            // Only the part inside the visible window (clipX to S0 + clipX) is
                            // drawn. Continuing the example with clipX 0 and S0 100: tx1 0 and tx2
                            // 100 map to bitmap pixels px1 10 and px2 60.
                            float tx1 = Math.max(clipX, left);
                            float ty1 = Math.max(clipY, top);
                            float tx2 = Math.min(S0 + clipX, right);
                            float ty2 = Math.min(T0 + clipY, bottom);

                            float px1 = (tx1 - left) / pw * l;
                            float py1 = (ty1 - top) / ph * h;
                            float px2 = (tx2 - left) / pw * l;
                            float py2 = (ty2 - top) / ph * h;

                            B0.set(px1, py1, px2, py2);
                            C0.set(tx1 + dx - (K2 ? 0 : clipX),
                                   ty1 + dy - (K2 ? 0 : clipY),
                                   tx2 + dx - (K2 ? 0 : clipX),
                                   ty2 + dy - (K2 ? 0 : clipY));

                            // When the source rectangle is empty this returns false, nothing is
                            // drawn, and the page falls through to the placeholder fill below.
                            if (y0.setRectToRect(B0, C0, Matrix.ScaleToFit.CENTER)) {
                                // Filtering is switched on only for this bitmap, so the
                                // placeholder fills that share D0 stay unfiltered.
                                D0.setFilterBitmap(true);
                                canvas.drawBitmap(currentPage, y0, D0);
                                D0.setFilterBitmap(false);

                                if (J3) {
                                    canvas.drawRect(C0, L0);
                                }

                                didDrawPage = true;
                            }
                        } finally {
                            canvas.restore();
                        }
                    }
                }

                if (!didDrawPage) {
                    float left = (float) rects[rectIndex + 1] + dx - (K2 ? 0 : clipX);
                    float top = (float) rects[rectIndex + 2] + dy - (K2 ? 0 : clipY);
                    float right = (float) rects[rectIndex + 3] + dx - (K2 ? 0 : clipX);
                    float bottom = (float) rects[rectIndex + 4] + dy - (K2 ? 0 : clipY);
                    canvas.drawRect(left, top, right, bottom, D0);

                    x0_2 progress = S2;
                    // Only the page S2 tracks gets its progress position updated.
                    if (pageId == progress.b) {
                        x0_2.b(progress, true);
                        x0_2.a(S2, left, top, right, bottom);

                        didDrawAnything = true;
                    }
                }
            }

            // fill the areas on both sides of the current canvas
            state = u2;
            // Without K2, the current canvas gets one viewport-sized band (S0 by T0) filled on
            // each side along the scroll axis.
            if (!K2 && canvasId == state.z && state.B && !state.c) {
                if (vertical) {
                    // bottom
                    b3.set(0, T0 + dy, S0, T0 * 2 + dy);
                    canvas.drawRect(b3, F0);
                    // top
                    b3.set(0, dy - T0, S0, dy);
                    canvas.drawRect(b3, F0);
                } else {
                    // right
                    b3.set(S0 + dx, 0, S0 * 2 + dx, T0);
                    canvas.drawRect(b3, F0);
                    // left
                    b3.set(dx - S0, 0, dx, T0);
                    canvas.drawRect(b3, F0);
                }
            }

            return didDrawAnything;
        } catch (Exception ex) {
            Log.e("PDFNet", "drawThumbnailForCanvas error for canvas " + canvasId + ": " + ex.toString());
        }
        return false;
    }

    public final ExternalAnnotManager u0(String name, f_2 adminUndoMode)
    {
        // Each call replaces the manager kept in w.
        w = new ExternalAnnotManager(GetExternalAnnotManager(n3, name, adminUndoMode.u));
        return w;
    }

    /**
     * Opens a local document.
     *
     * @param uri A URI pointing to a local document.
     *
     * @param callback Conversion options, may be null
     * @return DocumentConversion instance. Null if the local file does not exist.
     */
    public final DocumentConversion u1(Uri uri, a_2 callback)
    {
        DocumentConversion conversion;
        // Content URIs are read through a stream kept in v, without an existence check; other URIs
        // are treated as file paths.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            v = new com.soldebex.filters.d_2(getContext(), uri, 0);
            conversion = Convert.a(v, callback);
        } else {
            String filePath = uri.getPath();
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            long syncInfoPtr = 0;
            if (callback != null) {
                // A non-null callback must be a com.soldebex.pdf.e here, or the cast throws.
                syncInfoPtr = ((com.soldebex.pdf.e) callback).b.a;
            }
            conversion = new DocumentConversion(Convert.UniversalConversion(filePath, syncInfoPtr));
        }
        // Both branches register the conversion and call D(j3) before returning it.
        v1(conversion);
        D(j3);
        return conversion;
    }
}
