/*
 * An AsyncTask base that holds its Context only weakly, so a running task does not keep it
 * reachable, and hands it back through getContext.
 */
package tortevan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Helper class that provides context and abstraction of async task.
 */
public abstract class ContextAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private WeakReference<Context> mContext;

    public ContextAsyncTask(final Context context) {
        mContext = new WeakReference<>(context);
    }

    public Context getContext() {
        Context context = mContext.get();
        // An Activity that is finishing yields null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return context;
    }
}
