package dagger.hilt.android.internal.managers;

import android.app.Activity;

import components.GeneratedComponentHolder;

/**
 * Stand-in for Hilt's ActivityComponentManager (hilt-android cannot serve BaseActivity, and its
 * code generator is not part of this build): an activity's component is the one its Application
 * holds. Like Hilt's, it fails when the Application holds none.
 */
public final class ActivityComponentManager {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        Object application = activity.getApplication();
        if (!(application instanceof GeneratedComponentHolder)) {
            throw new IllegalStateException("The Application " + application.getClass().getName() + " holds no component");
        }
        return ((GeneratedComponentHolder) application).generatedComponent();
    }
}
