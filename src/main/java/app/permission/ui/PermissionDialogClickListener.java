/*
 * Click handler on the permission screen that picks the next step from storage permission, SDK
 * level and connectivity. Without permission, API 30 and above first show an explanatory dialog
 * whose Allow button goes to AllowClickListener, while API 23 to 29 request WRITE_EXTERNAL_STORAGE
 * at runtime with the activity's request code. With permission, an interstitial is loaded when the
 * network is up, using the activity as its callback; otherwise the main screen opens directly.
 */
package app.permission.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.PermissionActivity;

import ads.interstitial.InterstitialManager;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;
import listeners.AllowClickListener;
import app.documents2.AppUtils;

public final class PermissionDialogClickListener implements View.OnClickListener {

    public final PermissionActivity activity;

    @Override
    public final void onClick(View v) {
        AppUtils utils = AppUtils.INSTANCE;
        if (!utils.hasStoragePermission(activity)) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.M) {
                if (sdkInt >= Build.VERSION_CODES.R) {
                    // Explain the request in a dialog first
                    TextAlignment alignment = TextAlignment.CENTER;
                    String note = activity.getString(R.string.permissionnote);
                    AllowClickListener allowListener = new AllowClickListener(activity);
                    // Cancel only closes the dialog, so the user stays on this screen and can tap
                    // again.
                    AbstractDialog.OnClickListener cancelListener = (dialogInterface, which) -> dialogInterface.dismiss();
                    MaterialDialog dialog = new MaterialDialog.Builder(activity)
                            .setTitle("Permission Request", alignment)
                            .setMessage(note, alignment)
                            .setCancelable(true)
                            .setPositiveButton("Allow", R.drawable.ic_baseline_check_24, allowListener)
                            .setNegativeButton("Cancel", R.drawable.ic_baseline_cancel_24, cancelListener)
                            .build();
                    dialog.show();
                } else {
                    // The result comes back to the activity's onRequestPermissionsResult tagged
                    // with this request code.
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.requestCode);
                }
            }
        } else if (utils.isNetworkAvailable(activity)) {
            InterstitialManager.load(activity, activity);
        } else {
            activity.openMainScreen();
        }
    }

    public PermissionDialogClickListener(PermissionActivity activity) {
        this.activity = activity;
    }
}
