package com.soldebex.pdf.tools;

import android.graphics.PointF;

import annotstyle.LineEndingStyle;

/**
 * Stand-in for the PDF SDK's line tool, which this project lacks: the points of a line ending's
 * shape at the end point p2 of the segment p1-p2, sized like the ending (the smaller of 0.7 times
 * the segment and zoom * (5 * width + 2)).
 */
public class LineCreate {
    public static void calculateLineEndingStyle(LineEndingStyle style, PointF p1, PointF p2, PointF pt1, PointF pt2,
            PointF pt3, PointF pt4, float strokeWidth, double zoom) {
        double dx = p2.x - p1.x, dy = p2.y - p1.y;
        double len = Math.max(Math.hypot(dx, dy), 0.5 / 36.0);
        double s = Math.min(len * 0.7, zoom * (5 * strokeWidth + 2));
        double ux = dx / len, uy = dy / len, nx = -uy, ny = ux;
        double r3 = Math.sqrt(3), r2 = Math.sqrt(2);
        switch (style) {
            case OPEN_ARROW:
                set(pt1, p2, -s * r3 / 2, s / 2, ux, uy, nx, ny);
                set(pt2, p2, -s * r3 / 2, -s / 2, ux, uy, nx, ny);
                break;
            case CLOSED_ARROW:
                set(pt1, p2, 0, s / 2, ux, uy, nx, ny);
                set(pt2, p2, 0, -s / 2, ux, uy, nx, ny);
                break;
            case R_OPEN_ARROW:
            case R_CLOSED_ARROW:
                set(pt1, p2, s * r3, s / 2, ux, uy, nx, ny);
                set(pt2, p2, s * r3, -s / 2, ux, uy, nx, ny);
                break;
            case BUTT:
                set(pt1, p2, 0, s / 2, ux, uy, nx, ny);
                set(pt2, p2, 0, -s / 2, ux, uy, nx, ny);
                break;
            case SLASH:
                set(pt1, p2, s / 4, s * r3 / 4, ux, uy, nx, ny);
                set(pt2, p2, -s / 4, -s * r3 / 4, ux, uy, nx, ny);
                break;
            case CIRCLE:
                set(pt1, p2, 1.8 * s, 0, ux, uy, nx, ny);
                break;
            case DIAMOND:
                double c = s * r2 + s * r2 / 2;
                set(pt1, p2, c, s * r2 / 2, ux, uy, nx, ny);
                set(pt2, p2, c + s * r2 / 2, 0, ux, uy, nx, ny);
                set(pt3, p2, c, -s * r2 / 2, ux, uy, nx, ny);
                break;
            case SQUARE:
                set(pt1, p2, s / 2, s / 2, ux, uy, nx, ny);
                set(pt2, p2, s * 1.5, s / 2, ux, uy, nx, ny);
                set(pt3, p2, s * 1.5, -s / 2, ux, uy, nx, ny);
                set(pt4, p2, s / 2, -s / 2, ux, uy, nx, ny);
                break;
            default:
                break;
        }
    }

    /** pt = at + along * u + across * n */
    private static void set(PointF pt, PointF at, double along, double across, double ux, double uy, double nx, double ny) {
        pt.set((float) (at.x + along * ux + across * nx), (float) (at.y + along * uy + across * ny));
    }
}
