package status;

/** Helpers over the int codes the viewer keeps for states and choices. */
public final class SignatureStatusUtil {
    private SignatureStatusUtil() {
    }

    /** Whether the state code is the given one. */
    public static boolean hasStatus(int status, int wanted) {
        return status == wanted;
    }

    /** The 0-based index of a 1-based choice code (a paper colour type, ...). */
    public static int colorIndex(int code) {
        return Math.max(0, code - 1);
    }
}
