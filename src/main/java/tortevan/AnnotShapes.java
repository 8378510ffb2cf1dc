/*
 * Draws annotation shapes onto an Android Canvas: scalloped cloud outlines around polygons and
 * rectangles, polylines, lines with end decorations, ovals, rectangles, crosshairs, dimension
 * marks, labelled lines and dashed selection boxes. Several drawers refill a caller-owned Path,
 * set the path effect on the passed Paint, and paint either directly or, when the view's
 * maintainZoom is set, on a canvas shifted up by the page's top offset. Line drawers first let
 * LineCreate compute the ending points, then appendLineEnding adds the ending outline and may move
 * the line's end point, and the main segment is drawn to that point afterwards.
 */
package tortevan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.CloudCreate;
import com.soldebex.pdf.tools.LineCreate;
import com.soldebex.pdf.tools.R;

import geometry.MathUtil;
import annotstyle.LineEndingStyle;
import render.Renderable;

import java.util.ArrayList;

public final class AnnotShapes {

    /**
     * Builds a closed scalloped outline along the polygon pts into p, one arc per stretch of about
     * minArcLen along each edge plus one bridging arc at each corner, then paints it with
     * shadowPaint under strokePaint when their flags are non-zero. Fewer than three points after
     * CloudCreate.getClosedPoly draws nothing and leaves p as it was.
     */
    public static void drawCloud(PDFViewCtrl pdfViewCtrl, int pageNum, Canvas c, ArrayList<PointF> pts,
                                 Path p, Paint strokePaint, int strokeFlag, Paint shadowPaint, int shadowFlag, double averageArcLengthMultiplier) {

        ArrayList<PointF> norPts = CloudCreate.getClosedPoly(pts);

        if (norPts.size() < 3) {
            return;
        }

        // A multiplier below 0.1 falls back to 2.0, and the result scales with zoom: multiplier 2
        // at zoom 1.5 gives ARC 3 and minArcLen 24.
        final double ARC = (averageArcLengthMultiplier < 0.1 ? 2.0 : averageArcLengthMultiplier) * pdfViewCtrl.getZoom();

        boolean clockwise = CloudCreate.IsPolyWrapClockwise(norPts);
        // dir turns the cross product of consecutive edges into a sign relative to the winding:
        // cross * dir < 0 marks a corner that turns against the polygon's winding, and only those
        // corner arcs are drawn with the swap flag.
        double dir;
        if (clockwise) {
            dir = -1;
        } else {
            dir = 1;
        }

        double minArcLen = 8 * ARC;
        double r, prev_r, first_r;

        // prev_r holds the arc step of the last kept edge and first_r that of the first kept edge;
        // both feed the corner-arc radius and start at minArcLen.
        prev_r = minArcLen;
        first_r = minArcLen;

        // Index size-2 is used as the point before index 0 and the loop stops at size-1, so the
        // last entry is treated as a repeat of the first.
        PointF currPt = norPts.get(0);
        PointF initPt = currPt;

        // vector for previous segment
        PointF prevSegVec = CloudCreate.subtract(norPts.get(0), norPts.get(norPts.size() - 2));

        // bFinPathInit records whether the path has been started; bFinPathLaneCorrect keeps the
        // first edge's corner sign for the closing arc.
        boolean bFinPathLaneCorrect = true;
        boolean bFinPathInit = false;

        float finalX = 0.0f;
        float finalY = 0.0f;

        double prev_segment_angle_deg = 0;

        p.reset();

        for (int i = 0, segs = norPts.size() - 1; i < segs; i++) {

            // initial arc point
            PointF initArcPt = norPts.get(i);
            PointF nextPt = norPts.get(i+1);
            PointF currSegVec = CloudCreate.subtract(nextPt, initArcPt);

            // Near-zero edges are skipped before dividing by their length; prevSegVec is left
            // unchanged, so the next corner is measured against the last kept edge.
            double currSegLen = currSegVec.length();

            // skip near-zero length segment
            if (currSegLen <= 0.0001220703125) {
                continue;
            }

            PointF currSegDir = CloudCreate.divide(currSegVec, currSegLen);
            // An edge gets floor(len / minArcLen) arcs, at least one, each segmentDelta long: len
            // 100 with minArcLen 24 gives 4 arcs of 25 and halfArcLen 12.5.
            int numArc = (int)Math.max(Math.floor(currSegLen / minArcLen), 1);

            double segmentDelta = currSegLen / numArc;
            double segment_angle_rad = Math.atan2(currSegDir.y, currSegDir.x);
            double halfArcLen = segmentDelta*0.5;

            // currPt starts half a step before the edge start, so each advance lands at offsets
            // 12.5, 37.5, 62.5 and 87.5 in the example; the last half step is covered by the next
            // edge's corner arc.
            currPt = CloudCreate.subtract(initArcPt, CloudCreate.multiply(currSegDir, halfArcLen));

			double segment_cross = CloudCreate.cross(prevSegVec, currSegVec);

            int nChordSegStart = 0;

            // The first kept edge only moves to its first arc end and skips its corner arc (j ==
            // 0); that corner is drawn last by the closing arc, which is why its sign is stored
            // here.
            if (!bFinPathInit) {
                // first segment only: start the path without drawing the first arc
                bFinPathLaneCorrect = segment_cross*dir < 0;

                currPt = CloudCreate.add(currPt, CloudCreate.multiply(currSegDir, segmentDelta));

                p.moveTo(currPt.x, currPt.y);
                bFinPathInit = true;
                finalX = currPt.x;
                finalY = currPt.y;
                initPt = currPt;

                nChordSegStart = 1;
                first_r = segmentDelta;
            }

            // The corner arc spans half of each adjoining step, so its radius is a quarter of
            // their sum: steps 25 and 30 give r = 13.75.
            r = (prev_r + segmentDelta) * 0.25;

            // start drawing
            for (int j = nChordSegStart;  j < numArc; j++) {

                // From the second arc on an edge, arcs are one full step wide, so the radius
                // becomes half a step and the start angle is this edge's direction.
                if (j == 1) {
                    prev_segment_angle_deg = CloudCreate.toDegreesMod360(segment_angle_rad);
                    r = halfArcLen;
                }

                currPt = CloudCreate.add(currPt, CloudCreate.multiply(currSegDir,segmentDelta));
                // Only the corner arc may be swapped, and only at corners turning against the
                // winding.
                boolean bSwap = j == 0 ? segment_cross*dir < 0 : false;

                // The returned point becomes the start of the next arc.
                PointF dPt = CloudCreate.arcTo(p, finalX, finalY, r, r, prev_segment_angle_deg, bSwap, clockwise, currPt.x, currPt.y);

                finalX = dPt.x;
                finalY = dPt.y;
            }

            // The angle and step carried to the next edge feed its corner arc.
            prev_segment_angle_deg = CloudCreate.toDegreesMod360(segment_angle_rad);

            prevSegVec = currSegVec;
            prev_r = segmentDelta;
        }

        // With every edge skipped, the path starts at norPts[0] so the closing arc still has a
        // start.
        if (!bFinPathInit) {

            p.moveTo(initPt.x, initPt.y);

            finalX = initPt.x;
            finalY = initPt.y;
        }

        currPt = initPt;

        // The closing arc bridges the last kept edge and the first one, sized like any corner arc
        // from their two steps.
        prev_r = (first_r + prev_r) * 0.25;

        CloudCreate.arcTo(p, finalX, finalY, prev_r, prev_r, prev_segment_angle_deg, bFinPathLaneCorrect, clockwise, currPt.x, currPt.y);

        // Clouds are stroked without a path effect, clearing any effect left on the shared paint.
        strokePaint.setPathEffect(null);

        // With maintainZoom the canvas is shifted up by the page's top offset for this draw only;
        // finally restores it even if drawing throws.
        if (pdfViewCtrl.maintainZoom) {
            c.save();
            try {
                c.translate(0, -pdfViewCtrl.getCanvasTopOffset(pageNum));
                drawPathStrokes(c, p, strokePaint, strokeFlag, shadowPaint, shadowFlag, null);
            } finally {
                c.restore();
            }
        } else {
            drawPathStrokes(c, p, strokePaint, strokeFlag, shadowPaint, shadowFlag, null);
        }
    }

    /**
     * Fills a dot of the given radius at the centre of r, then strokes arms three quarters of r's
     * larger side: always one to the right, plus one for angle 90 (up), 180 (left), -90 (down), or
     * 45, 135, 225, -45 (diagonal). A 40 by 20 rect gives arms of 30, and the paint is left in
     * STROKE style.
     */
    public static void drawCrosshair(int angle, float radius, Canvas c, RectF r, Path p, Paint paint) {
        float cx = r.centerX();
        float cy = r.centerY();
        float armLength = Math.max(r.width(), r.height());
        armLength = armLength / 4 * 3;

        paint.setStyle(Paint.Style.FILL);
        c.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);

        p.reset();
        // p is reset once here and drawLine does not reset it, so each later arm repaints the arms
        // before it.
        drawLine(c, p, cx, cy, cx + armLength, cy, paint);
        if (angle == 90) {
            drawLine(c, p, cx, cy - armLength, cx, cy, paint);
        } else if (angle == 180) {
            drawLine(c, p, cx - armLength, cy, cx, cy, paint);
        } else if (angle == -90) {
            drawLine(c, p, cx, cy + armLength, cx, cy, paint);
        }
        if (angle == 45 || angle == 135 || angle == 225 || angle == -45) {
            float xcenter = 0;
            float ycenter = 0;
            // Screen y grows downward, so sin is subtracted: 45 with arm 30 ends at (cx + 21.2, cy
            // - 21.2), up and right; xcenter and ycenter are zero and add nothing.
            double theta = Math.toRadians(angle);
            float x2 = (float)(armLength * Math.cos(theta) + (ycenter * Math.sin(theta) + cx));
            float y2 = (float)(xcenter * Math.cos(theta) + cy - armLength * Math.sin(theta));
            drawLine(c, p, cx, cy, x2, y2, paint);
        }
    }


    // shapes
    public static void drawPolyline(PDFViewCtrl pdfViewCtrl, int pageNum, Canvas c, ArrayList<PointF> pts, Path p, Paint strokePaint, int strokeFlag, Paint shadowPaint, int shadowFlag, Matrix mtx, PathEffect pathEffect) {

        // Traces pts into p in order and then adds a line back to the first point, closing the
        // shape; an empty list returns before painting and a single point gives a zero-length
        // path. Shadow is painted under stroke through drawPathStrokes, transformed by mtx when it
        // is non-null.
        PointF currPt = null;

        p.reset();

        for (PointF pt : pts) {

            if (currPt != null) {

                p.lineTo(pt.x, pt.y);

            } else {

                p.moveTo(pt.x, pt.y);

                // currPt is set only once, so it keeps the first point for the closing line.
                currPt = pt;
            }
        }

        if (currPt == null) {
            return;
        }

        p.lineTo(currPt.x, currPt.y);

        strokePaint.setPathEffect(pathEffect);

        if (pdfViewCtrl.maintainZoom) {
            c.save();
            try {
                c.translate(0, -pdfViewCtrl.getCanvasTopOffset(pageNum));
                drawPathStrokes(c, p, strokePaint, strokeFlag, shadowPaint, shadowFlag, mtx);
            } finally {
                c.restore();
            }
        } else {
            drawPathStrokes(c, p, strokePaint, strokeFlag, shadowPaint, shadowFlag, mtx);
        }
    }

    /**
     * Draws an open polyline with optional endings at its tail (first point) and head (last point)
     * as one path in one paint. The four end points and eight arrow points are caller-owned
     * outputs overwritten here; fewer than two points draws nothing and leaves them untouched, and
     * a zero drawFlag still rebuilds p and the outputs but paints nothing.
     */
    public static void drawLineWithEndings(PDFViewCtrl pdfViewCtrl, int pageNum, Canvas c, ArrayList<PointF> pts,
                                           final PointF tailPt, final PointF tailNextPt, final PointF headPrevPt, final PointF headPt,
                                           final PointF tailArrowPt1, final PointF tailArrowPt2, final PointF tailArrowPt3, final PointF tailArrowPt4,
                                           final PointF headArrowPt1, final PointF headArrowPt2, final PointF headArrowPt3, final PointF headArrowPt4,
                                           LineEndingStyle ls1, LineEndingStyle ls2, Path p, Paint paint, int drawFlag,
                                           PathEffect pathEffect, float strokeWidth, double zoom) {

        if (pts.size() < 2) {
            return;
        }

        p.reset();

        tailPt.set(pts.get(0));
        tailNextPt.set(pts.get(1));
        headPrevPt.set(pts.get(pts.size()-2));
        headPt.set(pts.get(pts.size()-1));

        // Endings are appended before the line because appendLineEnding moves tailPt or headPt for
        // the closed, reversed, circle, diamond and square styles, and the line below must end at
        // the moved points.
        if (ls1 != LineEndingStyle.NONE) {
            LineCreate.calculateLineEndingStyle(ls1, tailNextPt, tailPt, tailArrowPt1, tailArrowPt2, tailArrowPt3, tailArrowPt4, strokeWidth, zoom);
            appendLineEnding(ls1, p, tailNextPt, tailPt, tailArrowPt1, tailArrowPt2, tailArrowPt3, tailArrowPt4, strokeWidth, zoom);
        }

        if (ls2 != LineEndingStyle.NONE) {
            LineCreate.calculateLineEndingStyle(ls2, headPrevPt, headPt, headArrowPt1, headArrowPt2, headArrowPt3, headArrowPt4, strokeWidth, zoom);
            appendLineEnding(ls2, p, headPrevPt, headPt, headArrowPt1, headArrowPt2, headArrowPt3, headArrowPt4, strokeWidth, zoom);
        }

        // Inner points come straight from pts; only the two ends use the possibly moved tailPt and
        // headPt.
        for (int i = 0; i < pts.size(); i++) {
            PointF pt = pts.get(i);
            if (i == 0) {
                p.moveTo(tailPt.x, tailPt.y);
            } else if (i == pts.size() - 1) {
                p.lineTo(headPt.x, headPt.y);
            } else {
                p.lineTo(pt.x, pt.y);
            }
        }

        paint.setPathEffect(pathEffect);

        if (drawFlag != 0) {

            if (pdfViewCtrl.maintainZoom) {
                c.save();
                try {
                    c.translate(0, -pdfViewCtrl.getCanvasTopOffset(pageNum));
                    c.drawPath(p, paint);
                } finally {
                    c.restore();
                }
            } else {
                c.drawPath(p, paint);
            }
        }
    }

    /**
     * Holds the ending size, the unit direction from p1 toward p2 and a perpendicular to it, for
     * an ending placed at p2.
     */
    public static final class LineEndingGeometry {

        public double size;
        public Vector2 direction;
        public Vector2 normal;

        public double sqrt2 = Math.sqrt(2.0);
        public double sqrt3 = Math.sqrt(3.0);

        public LineEndingGeometry(PointF p1, PointF p2, float strokeWidth, double zoom) {

            double dx = p1.x - p2.x;
            double dy = p1.y - p2.y;
            // Size is 70% of the segment length capped at zoom * (5 * strokeWidth + 2): length
            // 100, stroke 2, zoom 1 gives min(70, 12) = 12, while length 10 gives 7.
            double size = Math.min(Math.sqrt(dx * dx + dy * dy) * 0.7, zoom * (5 * strokeWidth + 2));

            PointF midPt = new PointF((p1.x + p2.x) * 0.5f, (p1.y + p2.y) * 0.5f);
            // The vector from the midpoint to p2 is half of p1 to p2, so once normalised it points
            // from p1 toward p2.
            Vector2 lineDir = new Vector2((double) p2.x - midPt.x, (double) p2.y - midPt.y);

            // The length is clamped at 0.5/36 so coincident points do not divide by zero; the
            // direction then comes out as the zero vector.
            double lineLen = Math.max(Math.sqrt(lineDir.y * lineDir.y + lineDir.x * lineDir.x), 0.5/36.0);

            this.size = size;
            this.direction = Vector2.scale(lineDir, 1.0 / lineLen);
            this.normal = new Vector2(-this.direction.y, this.direction.x);
        }
    }

    /**
     * Appends the outline of ending le at linePt to p from points pt1 to pt4 already computed for
     * it, with endPt the neighbouring point on the line. Several styles overwrite the caller's
     * linePt with a point shifted from the original along the direction from endPt to linePt; null
     * or unhandled styles append nothing.
     */
    public static void appendLineEnding(final LineEndingStyle le, Path p,
                                        PointF endPt, final PointF linePt, final PointF pt1, final PointF pt2, final PointF pt3, final PointF pt4, float strokeWidth, double zoom) {

        if (le == null)
            return;

        LineEndingGeometry leg = new LineEndingGeometry(endPt, linePt, strokeWidth, zoom);
        Vector2 pointAlongLine = new Vector2(linePt.x, linePt.y);

        switch (le) {
            // two short lines meeting at the line point
            case OPEN_ARROW: {
                // The open arrow keeps linePt and draws two strokes meeting at it.
                p.moveTo(pt1.x, pt1.y);
                p.lineTo(linePt.x, linePt.y);
                p.lineTo(pt2.x, pt2.y);
                break;
            }
            case CLOSED_ARROW: {
                // sqrt3 * size / 2 is the height of an equilateral triangle of side size, about
                // 10.39 for size 12; the outline runs from the moved point through pt1, the
                // original end, pt2 and back.
                linePt.set(Vector2.add(pointAlongLine, Vector2.scale(leg.direction, leg.sqrt3 * leg.size * 0.5)).toPointF());
                p.moveTo(linePt.x, linePt.y);
                p.lineTo(pt1.x, pt1.y);
                p.lineTo(pointAlongLine.toPointF().x, pointAlongLine.toPointF().y);
                p.lineTo(pt2.x, pt2.y);
                p.lineTo(linePt.x, linePt.y);
                break;
            }
            case R_OPEN_ARROW: {
                linePt.set(Vector2.add(pointAlongLine, Vector2.scale(leg.direction, leg.sqrt3 * leg.size * 0.5)).toPointF());
                p.moveTo(pt1.x, pt1.y);
                p.lineTo(linePt.x, linePt.y);
                p.lineTo(pt2.x, pt2.y);
                break;
            }
            case R_CLOSED_ARROW: {
                linePt.set(Vector2.add(pointAlongLine, Vector2.scale(leg.direction, leg.sqrt3 * leg.size * 0.5)).toPointF());
                p.moveTo(linePt.x, linePt.y);
                p.lineTo(pt1.x, pt1.y);
                p.lineTo(pt2.x, pt2.y);
                p.lineTo(linePt.x, linePt.y);
                break;
            }
            // Butt and slash share one stroke from pt1 to pt2 and keep linePt.
            case BUTT:
            case SLASH: {
                p.moveTo(pt1.x, pt1.y);
                p.lineTo(pt2.x, pt2.y);
                break;
            }
            case CIRCLE: {
                // Radius is 0.6 * size and the end moves by one diameter: size 12 gives radius 7.2
                // and a shift of 14.4. Two half arcs centred on pt1, each starting a new contour,
                // make the full circle.
                float circleRadius = (float)leg.size * 0.6f;
                linePt.set(Vector2.add(pointAlongLine, Vector2.scale(leg.direction, 2.0f * circleRadius)).toPointF());
                p.moveTo(linePt.x, linePt.y);
                RectF upperRect = new RectF(-circleRadius, -circleRadius, circleRadius, circleRadius);
                upperRect.offset(pt1.x, pt1.y);
                p.arcTo(upperRect, 0, 180, true);
                RectF lowerRect = new RectF(-circleRadius, -circleRadius, circleRadius, circleRadius);
                lowerRect.offset(pt1.x, pt1.y);
                p.arcTo(lowerRect, 0, -180, true);
                break;
            }
            case DIAMOND: {
                // The diamond's end shift is sqrt2 * size, about 16.97 for size 12.
                linePt.set(Vector2.add(pointAlongLine, Vector2.scale(leg.direction, leg.sqrt2 * leg.size)).toPointF());
                p.moveTo(linePt.x, linePt.y);
                p.lineTo(pt1.x, pt1.y);
                p.lineTo(pt2.x, pt2.y);
                p.lineTo(pt3.x, pt3.y);
                p.lineTo(linePt.x, linePt.y);
                break;
            }
            case SQUARE: {
                // The square's end shift is half the size, 6 for size 12, and the outline visits
                // all four corner points.
                linePt.set(Vector2.add(pointAlongLine, Vector2.scale(leg.direction, leg.size * 0.5)).toPointF());
                p.moveTo(linePt.x, linePt.y);
                p.lineTo(pt1.x, pt1.y);
                p.lineTo(pt2.x, pt2.y);
                p.lineTo(pt3.x, pt3.y);
                p.lineTo(pt4.x, pt4.y);
                p.lineTo(linePt.x, linePt.y);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws the ellipse bounded by the two points in any order, inset by half the line width so
     * the centred stroke stays inside them; r is a caller-owned output set to that inset box, and
     * fill is painted before stroke.
     */
    public static void drawOval(Canvas c, final PointF firstPt, final PointF secondPt, float lineWidth, RectF r, int fillFlag, int strokeFlag, Paint fillPaint, Paint strokePaint, PathEffect pathEffect) {

        float left = Math.min(firstPt.x, secondPt.x);
        float right = Math.max(firstPt.x, secondPt.x);
        float top = Math.min(firstPt.y, secondPt.y);
        float bottom = Math.max(firstPt.y, secondPt.y);

        float inset = lineWidth * 0.5f;
        r.set(left + inset, top + inset, right - inset, bottom - inset);

        if (fillFlag != 0) {
            c.drawArc(r, 0, 360, false, fillPaint);
        }

        if (strokeFlag != 0) {
            strokePaint.setPathEffect(pathEffect);
            c.drawArc(r, 0, 360, false, strokePaint);
        }
    }

    /**
     * Paints fill then stroke for non-zero flags, so the stroke sits on top; a non-null mtx paints
     * a transformed copy and leaves the caller's p as built.
     */
    public static void drawPathStrokes(Canvas c, Path p, Paint strokePaint, int strokeFlag, Paint fillPaint, int fillFlag, Matrix mtx) {

        if (mtx != null) {
            // transformed path
            Path dp = new Path();
            dp.addPath(p, mtx);
            p = dp;
        }

        if (fillFlag != 0) {
            c.drawPath(p, fillPaint);
        }

        if (strokeFlag != 0) {
            c.drawPath(p, strokePaint);
        }
    }

    public static void drawPolylineDefault(PDFViewCtrl pdfViewCtrl, int pageNum, Canvas canvas, ArrayList<PointF> points, Path path, Paint strokePaint, int strokeFlag, Paint shadowPaint, int shadowFlag, PathEffect pathEffect) {
        drawPolyline(pdfViewCtrl, pageNum, canvas, points, path, strokePaint, strokeFlag, shadowPaint, shadowFlag, null, pathEffect);
    }

    /**
     * Corners go in the order top-left, bottom-left, bottom-right, top-right, and fillPaint goes
     * into drawCloud's shadow slot, so the fill is painted under the cloud's stroke.
     */
    public static void drawCloudRect(PDFViewCtrl pdfViewCtrl, int pageNum, Canvas c, Path p, final PointF tl, final PointF br, int fillFlag, int strokeFlag, Paint fillPaint, Paint strokePaint, double averageArcLengthMultiplier) {

        ArrayList<PointF> shapePts = new ArrayList<PointF>();
        shapePts.add(new PointF(tl.x, tl.y));
        shapePts.add(new PointF(tl.x, br.y));
        shapePts.add(new PointF(br.x, br.y));
        shapePts.add(new PointF(br.x, tl.y));

        drawCloud(pdfViewCtrl, pageNum, c, shapePts, p, strokePaint, strokeFlag, fillPaint, fillFlag, averageArcLengthMultiplier);
    }

    /**
     * Uses a fixed arc multiplier of 2; the raw pts list is passed on as points.
     */
    public static void drawCloudDefault(PDFViewCtrl pdfViewCtrl, int pageNum, Canvas canvas, ArrayList pts, Path p, Paint strokePaint, int strokeFlag, Paint shadowPaint, int shadowFlag) {
        drawCloud(pdfViewCtrl, pageNum, canvas, pts, p, strokePaint, strokeFlag, shadowPaint, shadowFlag, 2);
    }

    /**
     * Strokes one line across r chosen by mode: 1 vertical and 2 horizontal through the centre, 3
     * the bottom-left to top-right diagonal, 4 the other diagonal, each reaching markSize past r;
     * any other mode draws nothing.
     */
    public static void drawDimensionMarks(int mode, float markSize, Canvas c, RectF r, Path p, Paint strokePaint) {
        float cx = r.centerX();
        float cy = r.centerY();
        float lx = r.left;
        float ty = r.top;
        float rx = r.right;
        float by = r.bottom;

        double dist = MathUtil.distance(lx, by, rx, ty);

        // (x1, y1) is the bottom-left corner pushed markSize outward along the diagonal and (x2,
        // y2) the top-right corner likewise; mode 4 swaps the y values to use the other two
        // corners. A 30 by 40 rect with markSize 5 pushes each end out by (3, 4).
        double x1 = (lx - rx) / dist * markSize + lx;
        double y1 = (by - ty) / dist * markSize + by;

        double x2 = (rx - lx) / dist * markSize + rx;
        double y2 = (ty - by) / dist * markSize + ty;

        p.reset();

        if (mode == 1) {
            drawLine(c, p, cx, ty - markSize, cx, by + markSize, strokePaint);
        } else if (mode == 2) {
            drawLine(c, p, lx - markSize, cy, rx + markSize, cy, strokePaint);
        } else if (mode == 3) {
            drawLine(c, p, (float) x1, (float) y1, (float) x2, (float) y2, strokePaint);
        } else if (mode == 4) {
            drawLine(c, p, (float) x1, (float) y2, (float) x2, (float) y1, strokePaint);
        }
    }

    /**
     * Draws the single segment firstPt to secondPt with optional endings as one path and always
     * paints it. linePt1 and linePt2 receive copies of the two points and may be moved by the
     * endings, and the eight arrow points are outputs filled by LineCreate.
     */
    public static void drawArrowLine(Canvas c, final PointF firstPt, final PointF secondPt,
                                      final PointF linePt1, final PointF linePt2,
                                      final PointF arrow11, final PointF arrow12, final PointF arrow13, final PointF arrow14,
                                      final PointF arrow21, final PointF arrow22, final PointF arrow23, final PointF arrow24,
                                      LineEndingStyle ls1, LineEndingStyle ls2, Path p, Paint paint, PathEffect pathEffect,
                                      float lineWidth, double zoom) {

        p.reset();

        linePt1.set(firstPt.x, firstPt.y);
        linePt2.set(secondPt.x, secondPt.y);

        // ls1 decorates the first point, measured from the second, and ls2 the reverse.
        if (ls1 != LineEndingStyle.NONE) {
            LineCreate.calculateLineEndingStyle(ls1, linePt2, linePt1, arrow11, arrow12, arrow13, arrow14, lineWidth, zoom);
            appendLineEnding(ls1, p, linePt2, linePt1, arrow11, arrow12, arrow13, arrow14, lineWidth, zoom);
        }

        if (ls2 != LineEndingStyle.NONE) {
            LineCreate.calculateLineEndingStyle(ls2, linePt1, linePt2, arrow21, arrow22, arrow23, arrow24, lineWidth, zoom);
            appendLineEnding(ls2, p, linePt1, linePt2, arrow21, arrow22, arrow23, arrow24, lineWidth, zoom);
        }

        p.moveTo(linePt1.x, linePt1.y);
        p.lineTo(linePt2.x, linePt2.y);

        paint.setPathEffect(pathEffect);

        c.drawPath(p, paint);
    }

    /**
     * p is not reset, so every segment already in it is painted again with this one;
     * drawSingleLine resets first.
     */
    public static void drawLine(Canvas c, Path p, float startX, float startY, float endX, float endY, Paint paint) {
        p.moveTo(startX, startY);
        p.lineTo(endX, endY);
        c.drawPath(p, paint);
    }

    /**
     * Items render in list order, so later items paint over earlier ones.
     */
    public static void drawItems(PDFViewCtrl pdfViewCtrl, Canvas c, ArrayList<Renderable> items, Matrix mtx, PointF pointInPage) {
        for (Renderable r : items) {
            r.render(c, pdfViewCtrl, mtx, pointInPage);
        }
    }

    public static void drawSingleLine(Canvas c, Path p, float startX, float startY, float endX, float endY, Paint paint) {
        p.reset();
        drawLine(c, p, startX, startY, endX, endY, paint);

    }

    /**
     * Draws the arrow line, then writes text centred along mPt1 to mPt2, which may be the
     * ending-shifted points. Text size is 12 * zoom and the vertical offset of -4 * zoom moves it
     * off the line; the text uses fill, zero stroke width and no path effect, and the earlier
     * stroke width, style and path effect are put back afterwards.
     */
    public static void drawLabeledLine(Canvas c, final PointF firstPt, final PointF secondPt,
                                      final PointF mPt1, final PointF mPt2,
                                      final PointF arrow11, final PointF arrow12, final PointF arrow13, final PointF arrow14,
                                      final PointF arrow21, final PointF arrow22, final PointF arrow23, final PointF arrow24,
                                      LineEndingStyle ls1, LineEndingStyle ls2, String text, Path p, Paint paint, PathEffect pathEffect,
                                      float lineWidth, double zoom) {
        drawArrowLine(c, firstPt, secondPt, mPt1, mPt2, arrow11, arrow12, arrow13, arrow14, arrow21, arrow22, arrow23, arrow24, ls1, ls2, p, paint, pathEffect, lineWidth, zoom);
        p.reset();
        p.moveTo(mPt1.x, mPt1.y);
        p.lineTo(mPt2.x, mPt2.y);
        float prevStroke = paint.getStrokeWidth();
        PathEffect prevEffect = paint.getPathEffect();
        Paint.Style prevStyle = paint.getStyle();
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float)(12d * zoom));
        paint.setPathEffect(null);
        c.drawTextOnPath(text, p, 0, (float)(-4d *zoom) , paint);
        paint.setStrokeWidth(prevStroke);
        paint.setStyle(prevStyle);
        paint.setPathEffect(prevEffect);

    }

    public static void drawDashedRoundRect(Paint dashedRectPaint, final Context context, final Canvas canvas, float left, float top, float right, float bottom, boolean hasPermission) {
        float[] intervals = new float[] { DeviceUtils.dpToPx(context, 4.5f), DeviceUtils.dpToPx(context, 2.5f) };
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0);

        dashedRectPaint.setStyle(Paint.Style.STROKE);

        float strokeWidth = DeviceUtils.dpToPx(context, 2.2f);
        float border = 1.5f * strokeWidth;
        float radius = strokeWidth/2.0f;

        if (hasPermission) {
            dashedRectPaint.setColor(context.getResources().getColor(R.color.tools_annot_edit_line_shadow));
            dashedRectPaint.setStrokeWidth(strokeWidth);
            border = radius;
        } else {
            border += radius;
            dashedRectPaint.setColor(context.getResources().getColor(R.color.tools_annot_edit_line_shadow_no_permission));
            dashedRectPaint.setPathEffect(dashPathEffect);
            dashedRectPaint.setStrokeWidth(strokeWidth * 1.1f);
        }

        // The box grows by border - radius per side: zero with permission, 1.5 * strokeWidth
        // without, so a stroke of 4 moves each side out by 6.
        RectF outerRect = new RectF(left - border + radius, top - border + radius, right + border - radius, bottom + border - radius);
        canvas.drawRoundRect(outerRect, radius, radius, dashedRectPaint);
    }

    /**
     * Dashes of 3 on and 1.5 off, each passed through dpToPx, starting at phase 0.
     */
    public static DashPathEffect createDashEffect ( final Context context ) {
        return new DashPathEffect( new float[]{ DeviceUtils.dpToPx( context, 3.0f ), DeviceUtils.dpToPx( context, 1.5f ) }, 0 );
    }

    /**
     * Returns the same on and off lengths that drawDashedRoundRect passes to dpToPx, as
     * unconverted numbers.
     */
    public static double[] getDashIntervals () {
        return new double[]{ 4.5f, 2.5f };
    }

    /**
     * Draws the box spanned by the two points in any order, fill first: the stroke is inset by
     * half lineWidth, the fill by the full lineWidth.
     */
    public static void drawRect(Canvas c, final PointF firstPt, final PointF secondPt, float lineWidth, int fillFlag, int strokeFlag, Paint fillPaint, Paint strokePaint, PathEffect pathEffect) {

        float left = Math.min(firstPt.x, secondPt.x);
        float right = Math.max(firstPt.x, secondPt.x);
        float top = Math.min(firstPt.y, secondPt.y);
        float bottom = Math.max(firstPt.y, secondPt.y);

        float inset = lineWidth * 0.5f;

        if (fillFlag != 0) {
            c.drawRect(left + lineWidth, top + lineWidth, right - lineWidth, bottom - lineWidth, fillPaint);
        }

        if (strokeFlag != 0) {
            strokePaint.setPathEffect(pathEffect);
            c.drawRect(left + inset, top + inset, right - inset, bottom - inset, strokePaint);
        }
    }
}
