package tortevan;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * A toast that is only made for a context that can still show one.
 */
public final class CommonToast {
    public final Toast toast;

    private CommonToast(Toast toast) {
        this.toast = toast;
    }

    /** False for no context and for an Activity that is finishing or destroyed. */
    public static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static CommonToast makeText(Context context, int resId, int duration) {
        return new CommonToast(Toast.makeText(context, resId, duration));
    }

    public void show() {
        toast.show();
    }
}
