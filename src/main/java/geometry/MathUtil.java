package geometry;

public final class MathUtil {
    private MathUtil() {
    }

    /** Distance between (x1, y1) and (x2, y2). */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.hypot((double) x2 - x1, (double) y2 - y1);
    }
}
