package app.permission.ui;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.StartActivity;

import ads.interstitial.InterstitialManager;
import app.documents2.AppUtils;

public final class StartPermissionClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public StartPermissionClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppUtils utils = AppUtils.INSTANCE;
        // With permission held, the interstitial is tried first when online; offline no ad can be
        // loaded, so the next screen opens at once. Without permission, the activity's own
        // request flow runs.
        if (utils.hasStoragePermission(activity)) {
            if (utils.isNetworkAvailable(activity)) {
                InterstitialManager.load(activity, activity);
            } else {
                activity.openNextScreen();
            }
        } else {
            activity.openNextScreen();
        }
    }
}
