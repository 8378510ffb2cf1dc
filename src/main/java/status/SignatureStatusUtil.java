package status;

import app.signature.ui.SignatureInfo;

/** Helpers over the status codes the viewer keeps for signatures, states and choices. */
public final class SignatureStatusUtil {
    private SignatureStatusUtil() {
    }

    /** 0 valid, 1 warning, 2 error; -1 when there is no status. */
    public static int ordinalOf(SignatureInfo.Status status) {
        return status == null ? -1 : status.ordinal();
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
