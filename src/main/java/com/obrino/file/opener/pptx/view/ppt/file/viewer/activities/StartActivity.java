/*
 * Runs the launch screen and decides where the user goes next. onCreate binds fragment_start,
 * schedules ShowContentRunnable four seconds later on the main thread, requests a messaging token
 * only to log it, shows a banner when online, and wires the start button. As the ad-load callback,
 * onLoadFinished reaches openNextScreen either directly or once an interstitial closes or fails.
 * openNextScreen sends the user to MainActivity when storage access is held and to
 * PermissionActivity otherwise. onStart checks whether an immediate in-app update is offered.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import banner.BannerAdManager;

import callbacks.InterstitialCallbacks;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

import app.databinding.FragmentStartBaseBinding;

import interstitial.AdDismissCallback;
import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialManager;

import app.permission.ui.ShowContentRunnable;
import app.permission.ui.StartPermissionClickListener;

import app.documents2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class StartActivity extends AppCompatActivity implements AdLoadCallback {
    public static final int ACTIVITY_TAG = 0;
    public FragmentStartBaseBinding binding;
    public StartActivity activity;
    /**
     * Passed as the request code when the update flow is started in onStart.
     */
    public final int requestCode = 101;

    public final void openNextScreen() {
        AppUtils appUtils = AppUtils.INSTANCE;
        if (appUtils.hasStoragePermission(this)) {
            appUtils.relaunchActivity(this, new MainActivity());
        } else {
            appUtils.relaunchActivity(this, new PermissionActivity());
        }
        // finish() follows either relaunch, so pressing back on the next screen does not return to
        // the launch screen.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.fragment_start);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(this, R.layout.fragment_start)");
        this.binding = (FragmentStartBaseBinding) contentBinding;
        AppUtils.INSTANCE.applySystemBarStyle(this);
        // The runnable runs on the main looper 4000 ms after creation and receives this activity.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowContentRunnable(this), 4000);
        // Request the messaging token.
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }
        Task<String> tokenTask = messaging.getToken();
        // Runs when the token task completes. The token or the failure is only logged, and nothing
        // is stored.
        tokenTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("token_", "Messaging token: " + task.getResult());
            } else {
                Log.w("token_", "Fetching the messaging token failed", task.getException());
            }
        });
        if (AppUtils.INSTANCE.isNetworkAvailable(this)) {
            BannerAdManager.getInstance().load(this, binding.templateView);
        }
        this.activity = this;
        binding.startButton.setOnClickListener(new StartPermissionClickListener(this));
    }

    @Override
    public final void onLoadFinished(boolean success, int resultCode) {
        Log.e("inter_", "AdStatus: " + success + "  Position: " + resultCode);
        // Follows the same pattern as the permission screen: the close callback, the failure
        // callback and the path with no loaded ad all end in openNextScreen.
        if (InterstitialManager.isLoaded) {
            InterstitialManager.show(this);
            InterstitialCallbacks.callback = new AdDismissCallback() {
                @Override
                public final void onAdClosed() {
                    openNextScreen();
                }

                @Override
                public final void onAdFailed() {
                    openNextScreen();
                }
            };
            return;
        }
        openNextScreen();
    }

    public StartActivity() {
    }

    /**
     * Because it runs in onStart, the update check repeats whenever the activity becomes visible
     * again, not just on first launch.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Check for an app update through the shared update manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Intrinsics.checkNotNullExpressionValue(appUpdateManager, "create(context)");
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        Intrinsics.checkNotNullExpressionValue(appUpdateInfoTask, "appUpdateManager.appUpdateInfo");
        appUpdateInfoTask.addOnSuccessListener(info -> {
            // Both conditions must hold. An update that only allows the flexible type, or no
            // update at all, leaves the screen as it is.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    // If the update flow fails to launch, the failure is logged and the screen
                    // carries on normally.
                    Log.e("update_", "Starting the update flow failed", e);
                }
            }
        });
    }
}
