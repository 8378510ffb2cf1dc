package com.soldebex.pdf.tools;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Stand-in for the PDF SDK's cloud-shape tool, which this project lacks: the point and polygon
 * geometry its cloud drawing uses. arcTo draws each cloud arc as a half-ellipse bulging out of the
 * polygon (to the other side when swapped).
 */
public class CloudCreate {
    /** The points with the first one repeated at the end, unless it is there already. */
    public static ArrayList<PointF> getClosedPoly(ArrayList<PointF> pts) {
        ArrayList<PointF> closed = new ArrayList<>(pts);
        if (!pts.isEmpty() && !pts.get(0).equals(pts.get(pts.size() - 1).x, pts.get(pts.size() - 1).y)) {
            closed.add(new PointF(pts.get(0).x, pts.get(0).y));
        }
        return closed;
    }

    /** Whether the polygon runs clockwise on screen (y down): its shoelace area is positive. */
    public static boolean IsPolyWrapClockwise(ArrayList<PointF> pts) {
        double area = 0;
        for (int i = 0; i + 1 < pts.size(); i++) {
            area += (double) pts.get(i).x * pts.get(i + 1).y - (double) pts.get(i + 1).x * pts.get(i).y;
        }
        return area > 0;
    }

    public static PointF subtract(PointF a, PointF b) {
        return new PointF(a.x - b.x, a.y - b.y);
    }

    public static PointF add(PointF a, PointF b) {
        return new PointF(a.x + b.x, a.y + b.y);
    }

    public static PointF multiply(PointF a, double f) {
        return new PointF((float) (a.x * f), (float) (a.y * f));
    }

    public static PointF divide(PointF a, double f) {
        return new PointF((float) (a.x / f), (float) (a.y / f));
    }

    public static double cross(PointF a, PointF b) {
        return (double) a.x * b.y - (double) a.y * b.x;
    }

    public static double toDegreesMod360(double radians) {
        return ((Math.toDegrees(radians) % 360) + 360) % 360;
    }

    /** Draws an arc from (x0, y0) to (x1, y1), at most rx high; returns its end. */
    public static PointF arcTo(Path p, float x0, float y0, double rx, double ry, double angleDeg, boolean swap,
            boolean clockwise, float x1, float y1) {
        double dx = x1 - x0, dy = y1 - y0;
        double len = Math.hypot(dx, dy);
        if (len > 0) {
            // outward: left of the travel direction for a clockwise polygon on screen
            double side = (clockwise ? 1 : -1) * (swap ? -1 : 1);
            double nx = dy / len * side, ny = -dx / len * side;
            double h = Math.min(Math.max(rx, ry), len / 2) * 4 / 3;
            p.cubicTo((float) (x0 + nx * h), (float) (y0 + ny * h), (float) (x1 + nx * h), (float) (y1 + ny * h), x1, y1);
        }
        return new PointF(x1, y1);
    }
}
