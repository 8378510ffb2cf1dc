/*
 * Injects members into a BaseActivity once, when its context first becomes available. The injected
 * flag is set before injection, so any later call does nothing.
 */
package app.permission.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.MainActivity;

/*
 * Injects the activity the first time it is called.
 */
public final class ActivityReadyCallback implements OnContextAvailableListener {

    public final BaseActivity activity;

    public ActivityReadyCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            // generatedComponent builds the component manager on first use.
            MainActivityInjector injector = (MainActivityInjector) activity.generatedComponent();
            // Only a MainActivity may be injected here
            MainActivity mainActivity = (MainActivity) activity;
            injector.inject();
        }
    }
}
