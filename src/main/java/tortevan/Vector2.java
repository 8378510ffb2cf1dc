/*
 * A mutable double-precision 2D vector. Its add and scale return new instances and leave their
 * operands unchanged, and toPointF narrows both coordinates to float for Android graphics.
 */
package tortevan;

import android.graphics.PointF;

/** A 2D vector in double precision. */
public final class Vector2 {
    public double x;
    public double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Vector2 add(Vector2 a, Vector2 b) {
        return new Vector2(a.x + b.x, a.y + b.y);
    }

    public static Vector2 scale(Vector2 v, double factor) {
        return new Vector2(v.x * factor, v.y * factor);
    }

    public PointF toPointF() {
        return new PointF((float) x, (float) y);
    }
}
