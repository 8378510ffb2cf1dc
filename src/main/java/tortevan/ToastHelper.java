package tortevan;

import android.content.Context;

public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows the message where the context can still show it; otherwise does nothing. */
    public static void showToast(Context context, int resId, int duration) {
        if (CommonToast.canShow(context)) {
            CommonToast.makeText(context, resId, duration).show();
        }
    }
}
