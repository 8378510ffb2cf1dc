package com.soldebex.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * View that draws the pages of u. B is held for most of onDraw, and C is taken around every use of
 * the cached bitmap F.
 */
public class PDFViewCtrl extends ViewGroup
{
    public static boolean J3 = false;
    public static boolean K3 = false;
    // Bitmap for drawing pages (cached)
    public Bitmap F;
    public ArrayList<a0_2> d2;
    public ArrayList<s_2> e2;
    public e f2;
    public float i1;
    public b0_2 k2;
    public float l1;
    public int[] l3;
    public float o1;
    public com.soldebex.filters.d_2 v;
    public float v1;
    public final ReentrantLock B;
    public final ReentrantLock C;
    public SparseArray<android.graphics.Rect> e0;
    public HashSet g0;
    public int S0;
    public int T0;
    public int U0;
    public int V0;
    public int W0;
    public int Y0;
    public int a1;
    public int c1;
    public int d1;
    public RectF e1;
    public RectF f1;
    public SparseArray<RectF> g1;
    public SparseArray<RectF> h1;
    public boolean z2;
    public boolean K2;
    public android.graphics.Rect V2;
    public android.graphics.Rect W2;
    public android.graphics.Rect X2;
    public android.graphics.Rect Y2;
    public android.graphics.Rect Z2;
    public RectF c3;
    public RectF d3;
    public RectF e3;
    public float f3;
    public float i3;
    public final f0_2 v3;
    public boolean i2;
    public boolean J;
    public boolean M;
    public int N;
    public boolean P1;
    public int z1;
    public t l2;
    public r n2;
    public com.soldebex.pdf.o_2.b_2[] R0;
    public ArrayList f0;
    public Paint D0;
    public Paint N0;
    public Paint O0;
    public Paint P0;
    public Paint Q0;
    public PDFDoc u;
    public com.soldebex.pdf.o_2 D;
    public Matrix y0;
    public Matrix x0;
    public RectF B0;
    public RectF C0;
    public boolean s2;
    public n0_2 u2;
    public com.soldebex.pdf.p_2 A;
    public x0_2 S2;

    public enum y {
        NOT_FOUND,
        FOUND,
        CANCELED,
        INVALID_INPUT;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // With no document there is nothing to draw, and returning here avoids taking B.
        if (u == null)
            return;

        // true only while the render lock is held, so an error releases it at most once
        boolean locked = false;
        try {

            B.lock();
            locked = true;

            boolean isVert = v(n2);
            int pg1 = getCurCanvasId();
            int x1 = this.getScrollX();
            int y1 = this.getScrollY();
            int tileCount;

            // When o1() holds, the scroll position is made relative to the start of the current
            // canvas. K2 forces the cached offset (c1 or Y0) to be recomputed first.
            if (o1()) {
                if (isVert) {
                    if (K2) {
                        c1 = N0(pg1);
                    }
                    y1 -= c1;
                } else {
                    if (K2) {
                        Y0 = N0(pg1);
                    }
                    x1 -= Y0;
                }
            }

            int state = A.c();

            // In state 2, the rects stored in e0 for the pages in f0 are passed back to the object
            // that hands them out, and are removed so they are not drawn again.
            if (state == 2) {
                S2.e();
                for (Integer pg : (ArrayList<Integer>) f0) {
                    android.graphics.Rect r = e0.get(pg, null);
                    if (r != null) {
                        com.soldebex.pdf.l_2.a_2.a().b(r);
                        e0.remove(pg);
                    }
                }
            }

            // Message 0 is posted only if one is not already queued, so repeated draws do not
            // flood v3.
            if (!this.y0() && (!J && !v3.hasMessages(0)))
                v3.sendEmptyMessage(0);

            com.soldebex.pdf.o_2.b_2 curTile = D.k(pg1);
            // If there is no tile for the current canvas, one is created with D.j and then looked
            // up again.
            if (curTile == null && !d1(n2)) {
                int canvasId = getCurCanvasId();
                if (D.k(canvasId) == null) {
                    D.j(canvasId);
                }
                curTile = D.k(pg1);
            }

            if (curTile != null) {
                R0[0] = curTile;
                tileCount = 1;
            } else {
                tileCount = 0;
            }

            boolean drewPlaceholder = false;

            if (n0_2.e(u2)) {
                int page;
                page = n0_2.g(u2);
                if (n0_2.o(u2)) {
                    if (isVert) {
                        page = k2();
                    } else {
                        page = P1();
                    }
                }

                drewPlaceholder = u(canvas, page, !J);

                if (!D.f())
                    j(canvas, page);

                // the pages on either side of the saved one
                if (n0_2.f(u2, page, page)) {
                    int prevPage = n0_2.a(u2, page);
                    drewPlaceholder |= u(canvas, prevPage, !J);

                    if (!D.f())
                        j(canvas, prevPage);
                }

                if (n0_2.k(u2, page, page)) {
                    int nextPage = n0_2.h(u2, page);
                    drewPlaceholder |= u(canvas, nextPage, !J);

                    if (!D.f())
                        j(canvas, nextPage);
                }

                // x0_2.b is called with false only when none of the three pages drew a
                // placeholder.
                if (!drewPlaceholder)
                    x0_2.b(S2, false);

                // Once the saved page and its neighbours are handled here, per-page tile drawing
                // and the slot drawing below are skipped.
                drewPlaceholder = true;
            }

            boolean scroll = o1();
            int xOffset = 0;
            int yOffset = 0;

            if (scroll) {
                if (v(n2)) {
                    if (K2) {
                        c1 = N0(pg1);
                    }
                    yOffset = c1;
                } else {
                    if (K2) {
                        Y0 = N0(pg1);
                    }
                    xOffset = Y0;
                }
            }

            if (J) {
                k(canvas, x1, y1, x1, y1, false);
                e0.clear();
            }

            double[] pgs;

            boolean drawSlots = false;

            // State 1 skips tile drawing, and the pages are drawn from A.e() further down instead.
            if (state == 1)
                tileCount = 0;

            for (int countX = 0; countX < tileCount; ++countX) {
                curTile = R0[countX];

                if (!D.f() && !drewPlaceholder) {
                    V2.set(x1, y1, x1 + S0, y1 + T0);

                    if (J) {
                        xOffset = -x1;
                        yOffset = -y1;
                    }

                    pgs = y(V2.left, V2.top, V2.right, V2.bottom);
                    drawSlots = false;

                    // entries come in groups of five: page number, left, top, right, bottom
                    for (int i = 0; i < pgs.length; i += 5) {
                        int pg = (int) pgs[i];
                        // Adding 0.5 before the int cast rounds non-negative coordinates to the
                        // nearest pixel, for example 10.6 becomes 11.
                        W2.set((int) (pgs[i + 1] + 0.5), (int) (pgs[i + 2] + 0.5), (int) (pgs[i + 3] + 0.5), (int) (pgs[i + 4] + 0.5));
                        X2.set(W2);
                        // intersect shrinks W2 to its visible part while X2 keeps the full page
                        // rect, so Y2 is the visible part in page-local coordinates. Example: page
                        // (100,200)-(500,800) and view (0,0)-(400,600) give W2 (100,200)-(400,600)
                        // and Y2 (0,0)-(300,400).
                        if (W2.intersect(V2)) {
                            Y2.set(W2.left - X2.left,
                                    W2.top - X2.top,
                                    W2.right - X2.left,
                                    W2.bottom - X2.top);
                            int regionArea = W2.width() * W2.height();

                            int drawnArea = 0;

                            for (com.soldebex.pdf.n_2 item : D.i(pg, 0)) {
                                Z2.set(item.e, item.f, item.e + item.b, item.f + item.c);
                                if (Z2.intersect(Y2)) {
                                    drawnArea += Z2.width() * Z2.height();
                                    l(canvas, item, xOffset, yOffset);
                                }
                            }

                            for (com.soldebex.pdf.n_2 item : (ArrayList<com.soldebex.pdf.n_2>) (ArrayList) D.o(pg)) {
                                Z2.set(item.e, item.f, item.e + item.b, item.f + item.c);
                                // Items whose a is in g0 are not drawn.
                                if (g0.contains(item.a))
                                    continue;
                                l(canvas, item, xOffset, yOffset);

                            }

                            // If the drawn tiles add up to less area than the visible region,
                            // slots are drawn to fill the gaps. When J is set and the region is
                            // covered, the page rect relative to the view is recorded in e0 for
                            // the buffered redraw.
                            if (regionArea > drawnArea) {
                                drawSlots = true;
                            } else if (J) {
                                android.graphics.Rect r = com.soldebex.pdf.l_2.a_2.a().a();
                                r.set(X2.left - V2.left, X2.top - V2.top,
                                        X2.right - V2.left, X2.bottom - V2.top);
                                e0.put(pg, r);
                            }
                        }
                    }
                } else {
                    drawSlots = true;
                }

                if (!J && drawSlots && !drewPlaceholder)
                    k(canvas, x1, y1, x1, y1, true);
            }

            // With no tile at all, only the slots are drawn.
            if (curTile == null)
                k(canvas, x1, y1, x1, y1, false);

            if (!J) {
                if (state == 1) {
                    // C is a ReentrantLock, so the nested C.lock() calls inside this block succeed
                    // on the same thread. Each one needs its own unlock.
                    C.lock();
                    try {
                        D0.setFilterBitmap(true);

                        SparseArray<RectF> rects = A.e();

                        for (int i = 0; i < rects.size(); ++i) {
                            int pn = A.e().keyAt(i);
                            d3.set(rects.get(pn));
                            // If f returns no bitmap, the page area is filled with D0 instead.
                            Bitmap b = f(pn, c3);
                            if (b != null) {
                                canvas.drawBitmap(b, null, d3, D0);
                            } else {
                                canvas.drawRect(d3.left, d3.top, d3.right, d3.bottom, D0);
                            }
                            android.graphics.Rect rect = e0.get(pn);
                            if (rect != null) {
                                e3.set(rect);
                                // CENTER maps the stored region of F onto the page's current rect
                                // while keeping its aspect ratio.
                                y0.setRectToRect(e3, d3, Matrix.ScaleToFit.CENTER);
                                canvas.save();
                                try {
                                    canvas.clipRect(d3.left, d3.top, d3.right, d3.bottom);
                                    C.lock();
                                    try {
                                        if (F != null)
                                            canvas.drawBitmap(F, y0, D0);
                                    } finally {
                                        C.unlock();
                                    }
                                    // With J3 set, each page is outlined with one of four paints
                                    // chosen by page number mod 4. A negative page number falls
                                    // back to N0.
                                    if (J3) {
                                        Paint c = N0;
                                        if (pn % 4 == 1) c = O0;
                                        if (pn % 4 == 2) c = P0;
                                        if (pn % 4 == 3) c = Q0;
                                        canvas.drawRect(d3, c);
                                    }
                                } finally {
                                    canvas.restore();
                                }
                            }
                        }
                        D0.setFilterBitmap(false);
                        W0();
                    } finally {
                        C.unlock();
                    }
                } else {
                    // M is cleared before the callback, so onDoubleTapZoomAnimationEnd fires once
                    // for each time M is set.
                    if (M) {
                        M = false;
                        if (k2 != null) {
                            k2.onDoubleTapZoomAnimationEnd();
                        }
                    }
                    C.lock();
                    try {
                        // Each break out of this labeled block skips the buffered redraw, and C is
                        // still released by the finally block.
                        drawBuffer:
                        if (F != null && e0.size() > 0) {
                            // The scroll position is read again because x1 and y1 were shifted by
                            // the canvas offset earlier.
                            x1 = this.getScrollX();
                            y1 = this.getScrollY();
                            final RectF viewRect = new RectF(x1, y1, x1 + S0, y1 + T0);

                            int tileStartX = 0;
                            int tileStartY = 0;
                            if (o1()) {
                                if (v(n2)) {
                                    tileStartY = N0(this.N);
                                } else {
                                    tileStartX = N0(this.N);
                                }

                                final RectF tileRect = new RectF(tileStartX, tileStartY, tileStartX + U0, tileStartY + V0);

                                // If the current tile does not overlap the view, there is nothing
                                // to draw from the buffer.
                                if (!RectF.intersects(tileRect, viewRect))
                                    break drawBuffer;
                            }

                            int sx = 0;
                            int sy = 0;

                            // When a placeholder was drawn, the pages are shifted by the offsets
                            // from n0_2 so the buffer lines up with it.
                            if (drewPlaceholder && (K2 || n0_2.v(u2) || n0_2.x(u2) || n0_2.z(u2))) {
                                sx = n0_2.r(u2) - (K2 ? tileStartX : 0);
                                sy = n0_2.u(u2) - (K2 ? tileStartY : 0);
                            }

                            int left = x1 - tileStartX;
                            int top = y1 - tileStartY;

                            pgs = y(left, top, left + S0, top + T0);
                            if (pgs == null)
                                break drawBuffer;

                            boolean intersects = false;
                            for (int i = 0; i < pgs.length; i += 5) {
                                pg1 = (int) pgs[i];

                                android.graphics.Rect tRect = e0.get(pg1);

                                if (tRect == null)
                                    continue;

                                B0.set(tRect.left, tRect.top, tRect.right, tRect.bottom);
                                C0.set((float) pgs[i + 1] + tileStartX - sx, (float) pgs[i + 2] + tileStartY - sy, (float) pgs[i + 3] + tileStartX - sx, (float) pgs[i + 4] + tileStartY - sy);
                                y0.setRectToRect(B0, C0, Matrix.ScaleToFit.CENTER);
                                canvas.save();
                                try {
                                    if (o1()) {
                                        // This clips C0 to the tile, and logs if the page lies
                                        // outside it.
                                        if (!C0.intersect(new RectF(tileStartX, tileStartY, tileStartX + U0, tileStartY + V0)))
                                            Log.e("DRAW", "these should intersect");
                                    }
                                    canvas.clipRect(C0.left, C0.top, C0.right, C0.bottom);
                                    C.lock();
                                    try {
                                        if (F != null)
                                            canvas.drawBitmap(F, y0, D0);
                                    } finally {
                                        C.unlock();
                                    }
                                    if (J3) {
                                        Paint c = N0;
                                        if (pg1 % 4 == 1) c = O0;
                                        if (pg1 % 4 == 2) c = P0;
                                        if (pg1 % 4 == 3) c = Q0;
                                        canvas.drawRect(C0, c);
                                    }
                                } finally {
                                    canvas.restore();
                                }
                                intersects |= RectF.intersects(viewRect, C0);
                            }
                            // If no buffered page overlaps the view, e0 is cleared so stale
                            // regions are not reused.
                            if (!intersects)
                                e0.clear();
                        }
                    } finally {
                        C.unlock();
                    }
                }
            }

            if (s2 && !d1(n2)) {
                boolean invalidate = false;
                if (this.k2 != null) {
                    if (v(n2)) {
                        invalidate = k2.onDrawEdgeEffects(canvas, this.getScrollX(), a1);
                    } else {
                        invalidate = k2.onDrawEdgeEffects(canvas, W0, this.getScrollY());
                    }
                }
                // The listener may ask for another frame while edge effects are still running.
                if (invalidate)
                    W0();
            }

            // B is released before k2.onDraw so the listener's drawing runs without the render
            // lock. Clearing locked keeps the finally block from unlocking a second time.
            B.unlock();
            locked = false;

            if (k2 != null)
            {
                if (!y0() || J) {
                    boolean restore = false;
                    // With J set, the canvas is shifted by the negative scroll for k2 and restored
                    // afterwards.
                    if (J) {
                        canvas.save();
                        canvas.translate(-getScrollX(), -getScrollY());
                        restore = true;
                    }
                    k2.onDraw(canvas, x0);
                    if (restore)
                        canvas.restore();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions without a message are dropped silently. K3 chooses between reporting
            // through i and Log.e.
            if (e.getMessage() != null) {
            if (K3)
                i(4, "OnDraw Error: " + e.getMessage(), d(true));
            else
                Log.e("PDFNet", "onDraw Error: " + e.getMessage());
            }
        }
        finally {
            // Runs only if an exception left B held, so B is released exactly once on every path.
            if (locked)
                B.unlock();
        }
    }

}
