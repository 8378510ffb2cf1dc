package utils;

import android.content.Context;

/**
 * Holds the context whose "MyPrefs" preferences keep the permission-denial counter.
 */
public final class SharedPrefsHelper {

    public final Context context;

    public SharedPrefsHelper(Context context) {
        this.context = context;
    }
}
