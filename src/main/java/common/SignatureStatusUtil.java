package common;

import app.signature.ui.SignatureInfo;

/** Reads a digital signature's overall status. */
public final class SignatureStatusUtil {
    private SignatureStatusUtil() {
    }

    /** 0 valid, 1 warning, 2 error; -1 when there is no status. */
    public static int ordinalOf(SignatureInfo.Status status) {
        return status == null ? -1 : status.ordinal();
    }
}
