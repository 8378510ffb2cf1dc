package app.permission.ui;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.PermissionActivity;

import ads.interstitial.InterstitialManager;
import app.documents2.AppUtils;

public final class RequestPermissionClickListener implements View.OnClickListener {

    public final PermissionActivity activity;

    public RequestPermissionClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // No permission check happens here. With an interstitial available it is loaded with
        // this activity as the callback; otherwise openMainScreen runs directly.
        if (AppUtils.INSTANCE.isNetworkAvailable(activity)) {
            InterstitialManager.load(activity, activity);
        } else {
            activity.openMainScreen();
        }
    }
}
