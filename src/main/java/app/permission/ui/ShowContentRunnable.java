/*
 * Switches the start screen from its loading view to its content view. INVISIBLE keeps the loading
 * view's layout space, unlike GONE.
 */
package app.permission.ui;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.StartActivity;

public final class ShowContentRunnable implements Runnable {

    public final StartActivity activity;

    public ShowContentRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.binding.loadingView.setVisibility(View.INVISIBLE);
        activity.binding.contentView.setVisibility(View.VISIBLE);
    }
}
