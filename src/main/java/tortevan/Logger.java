package tortevan;

import android.util.Log;

import com.soldebex.pdf.tools.R;

/**
 * Logs the viewer's caught exceptions and names its actions for the analytics events.
 */
public final class Logger {
    private static final String TAG = "Logger";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void logException(Exception e) {
        Log.w(TAG, "caught", e);
    }

    public void logException(Exception e, String where) {
        Log.w(TAG, "caught in " + where, e);
    }

    /** An exception the user should not have met; there is no crash-report service here, so it is logged as an error. */
    public void reportException(Exception e) {
        Log.e(TAG, "reported", e);
    }

    /** The analytics name of a menu action, or fallback for an action without one. */
    public String getActionTitle(int itemId, String fallback) {
        if (itemId == R.id.qm_highlight) {
            return "highlight";
        } else if (itemId == R.id.qm_underline) {
            return "underline";
        } else if (itemId == R.id.qm_strikeout) {
            return "strikeout";
        } else if (itemId == R.id.qm_squiggly) {
            return "squiggly";
        }
        return fallback;
    }
}
