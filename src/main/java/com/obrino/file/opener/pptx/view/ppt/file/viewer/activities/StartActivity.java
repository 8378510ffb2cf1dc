package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import banner.BannerAdManager;

import callbacks.InterstitialCallbacks;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

import databinding.FragmentStartBaseBinding;

import ha.c0_2;
import ha.p_2;

import interstitial.AdDismissCallback;
import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialManager;

import k7.j_2;

import app.permission.ui.ShowContentRunnable;
import app.permission.ui.StartPermissionClickListener;

import app.documents2.AppUtils;

import v6.gn1;
import v6.hc_2;

import y8.e;

/**
 * Start screen. It goes to MainActivity when storage permission is already held and to
 * PermissionActivity otherwise.
 */
public final class StartActivity extends AppCompatActivity implements AdLoadCallback {
    public static final int ACTIVITY_TAG = 0;
    public FragmentStartBaseBinding binding;
    public StartActivity activity;
    public final int requestCode = 101;

    public final void openNextScreen() {
        AppUtils appUtils = AppUtils.INSTANCE;
        if (appUtils.hasStoragePermission(this)) {
            appUtils.relaunchActivity(this, new MainActivity());
        } else {
            appUtils.relaunchActivity(this, new PermissionActivity());
        }
        // finish() keeps the start screen off the back stack on both routes.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        k7.i_2 tokenTask;
        super.onCreate(bundle);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.fragment_start);
        hc_2.d(contentBinding, "setContentView(this, R.layout.fragment_start)");
        this.binding = (FragmentStartBaseBinding) contentBinding;
        AppUtils.INSTANCE.applySystemBarStyle(this);
        // ShowContentRunnable runs on the main thread 4000 ms (4 s) after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowContentRunnable(this), 4000);
        // Request the messaging token.
        com.google.firebase.messaging.a_2 unused = FirebaseMessaging.p;
        FirebaseMessaging instance;
        // The instance is fetched under the class lock, matching how FirebaseMessaging guards its
        // own singleton.
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(e.c());
        }
        aa.a_2 iid = instance.b;
        // When instance.b is null, the token task comes from a fresh task source that is passed,
        // with the instance, to work run on instance.h.
        if (iid != null) {
            tokenTask = iid.b();
        } else {
            j_2 taskSource = new j_2<>();
            instance.h.execute(new p_2(instance, taskSource));
            tokenTask = taskSource.a;
        }
        tokenTask.c(l5.p_2.v);
        // The banner is only requested when a network is available.
        if (AppUtils.INSTANCE.isNetworkAvailable(this)) {
            BannerAdManager instance2 = BannerAdManager.getInstance();
            FragmentStartBaseBinding fragmentStartBaseBinding = this.binding;
            if (fragmentStartBaseBinding != null) {
                instance2.load(this, fragmentStartBaseBinding.templateView);
            } else {
                hc_2.l("binding");
                throw null;
            }
        }
        this.activity = this;
        FragmentStartBaseBinding fragmentStartBaseBinding2 = this.binding;
        if (fragmentStartBaseBinding2 != null) {
            fragmentStartBaseBinding2.startButton.setOnClickListener(new StartPermissionClickListener(this));
        } else {
            hc_2.l("binding");
            throw null;
        }
    }

    @Override
    public final void onLoadFinished(boolean adStatus, int position) {
        Log.e("inter_", "AdStatus: " + adStatus + "  Position: " + position);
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

    @Override
    public final void onStart() {
        super.onStart();
        // Check for an app update through the shared update manager.
        gn1 updateComponent;
        // Locking on q8.d_2.class means concurrent onStart calls create only one gn1, which later
        // starts reuse. The application context is preferred; this activity is used only if that
        // returns null.
        synchronized (q8.d_2.class) {
            if (q8.d_2.u == null) {
                Context applicationContext;
                h4.e contextHolder = new h4.e((applicationContext = getApplicationContext()) == null ? this : applicationContext,
                        11);
                q8.d_2.u = new gn1(contextHolder);
            }
            updateComponent = q8.d_2.u;
        }
        q8.b_2 appUpdateManager = (q8.b_2) ((r8.c_2) updateComponent.g).zza();
        hc_2.d(appUpdateManager, "create(context)");
        k7.i_2 appUpdateInfoTask = appUpdateManager.b();
        hc_2.d(appUpdateInfoTask, "appUpdateManager.appUpdateInfo");
        // The listener receives both the update manager and this activity, so it can act on the
        // update info when the task succeeds.
        appUpdateInfoTask.f(new c0_2(appUpdateManager, this));
    }
}
