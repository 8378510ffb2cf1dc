/*
 * Asks the user for storage access before the main screen is shown. onCreate binds
 * activity_permission, shows a banner when online, and hands the settings and request buttons to
 * listener classes that receive this activity. onRequestPermissionsResult handles only results
 * tagged with requestCode: it counts denials in the "MyPrefs" preferences and switches to a
 * settings dialog once the count is used up. onResume hides the request button when access is
 * already held. onLoadFinished is the ad-load callback, and it leads to openMainScreen either
 * directly or after an interstitial closes or fails.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import banner.BannerAdManager;

import callbacks.InterstitialCallbacks;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

import app.databinding.NativeTemplatePermissionBaseBinding;

import interstitial.AdDismissCallback;
import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialManager;

import app.permission.ui.DismissOrCancelListener;
import app.permission.ui.OpenSettingsClickListener;
import app.permission.ui.PermissionDialogClickListener;
import app.permission.ui.RequestPermissionClickListener;

import app.documents2.AppUtils;
import utils.SharedPrefsHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionActivity extends AppCompatActivity implements AdLoadCallback {
    public static final int ACTIVITY_TAG = 0;
    public NativeTemplatePermissionBaseBinding binding;
    public SharedPrefsHelper sharedPrefs;
    public PermissionActivity activity;
    /**
     * Only permission results carrying 100 are handled in onRequestPermissionsResult; results with
     * other codes get the superclass call and nothing else.
     */
    public final int requestCode = 100;

    /**
     * finish() removes this screen from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    public final void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_permission);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(this, R.layout.activity_permission)");
        this.binding = (NativeTemplatePermissionBaseBinding) contentBinding;
        AppUtils.INSTANCE.applySystemBarStyle(this);
        this.activity = this;
        if (AppUtils.INSTANCE.isNetworkAvailable(this)) {
            BannerAdManager.getInstance().load(this, binding.templateView);
        }
        // Must be set before any permission result arrives, because the denial counter reads
        // preferences through this helper's context.
        this.sharedPrefs = new SharedPrefsHelper(this);
        binding.permissionScreen.settingsButton.setOnClickListener(new PermissionDialogClickListener(this));
        binding.permissionScreen.requestButton.setOnClickListener(new RequestPermissionClickListener(this));
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code == this.requestCode) {
            // An empty grantResults array fails both guarded checks and lands in the denial
            // branch, so it is counted like a refusal.
            if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("value", "Permission Granted, Now you can use local drive .");
            } else if (!(grantResults.length == 0) && grantResults[0] == -2) {
                // A result of -2 shows this toast. Any other
                // value, including -1 for denial, falls to the counter below.
                Toast.makeText(this, "Write External Storage permission allows us to save files. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive .");
                // Count denials; after two, point the user to the settings screen instead.
                int checks = sharedPrefs.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("CHECK_NUM", 0);
                if (checks < 2) {
                    int nextChecks = checks + 1;
                    SharedPreferences.Editor edit = sharedPrefs.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                    edit.putInt("CHECK_NUM", nextChecks);
                    // apply() writes to disk in the background, but the in-memory value is updated
                    // at once, so the next denial in this process reads the new count.
                    edit.apply();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You need to enable permissions to use this feature");
                    builder.setPositiveButton("Go to settings", new OpenSettingsClickListener(this));
                    builder.setNegativeButton("Go back", DismissOrCancelListener.DISMISS_LISTENER);
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        boolean granted;
        super.onResume();
        // From Android 11 (VERSION_CODES.R) the check is all-files access through
        // isExternalStorageManager; older versions check WRITE_EXTERNAL_STORAGE. Running this in
        // onResume re-checks after the user returns from the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            granted = Environment.isExternalStorageManager();
        } else {
            granted = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            binding.permissionScreen.requestButtonText.setText("Next");
            // INVISIBLE, so the button keeps its layout space.
            binding.permissionScreen.requestButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onLoadFinished(boolean success, int resultCode) {
        Log.e("inter_", "AdStatus: " + success + "  Position: " + resultCode);
        // When an interstitial is ready it is shown, and a static dismissal callback is installed
        // whose close and failure paths both call openMainScreen. Otherwise navigation happens at
        // once. The success flag and resultCode are only logged.
        if (InterstitialManager.isLoaded) {
            InterstitialManager.show(this);
            InterstitialCallbacks.callback = new AdDismissCallback() {
                @Override
                public final void onAdClosed() {
                    openMainScreen();
                }

                @Override
                public final void onAdFailed() {
                    openMainScreen();
                }
            };
            return;
        }
        openMainScreen();
    }
}
