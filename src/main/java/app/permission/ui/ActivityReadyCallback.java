package app.permission.ui;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.MainActivity;

import callbacks.ActivityCallback;

/*
 * Injects the activity the first time it is called.
 */
public final class ActivityReadyCallback implements ActivityCallback {

    public final BaseActivity activity;

    public ActivityReadyCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        BaseActivity activity = this.activity;
        // The flag makes every call after the first a no-op, so injection runs once per activity
        // instance.
        if (!activity.injected) {
            activity.injected = true;
            // generatedComponent must yield a MainActivityInjector, or this cast throws
            // ClassCastException.
            MainActivityInjector injector = (MainActivityInjector) activity.generatedComponent();
            // Only a MainActivity may be injected here
            MainActivity mainActivity = (MainActivity) activity;
            injector.inject();
        }
    }
}
