package app.permission.ui;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.a0_2;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.PermissionActivity;

import java.util.Objects;

import ads.interstitial.InterstitialManager;
import common.DialogTitle;
import dialog.MessageDialog;
import dialogmodel.Alignment;
import dialogmodel.DialogAction;
import dialogmodel.MessageContent;
import listeners.AllowClickListener;
import app.documents2.AppUtils;

public final class PermissionDialogClickListener implements View.OnClickListener {

    public final PermissionActivity activity;

    @Override
    public final void onClick(View v) {
        AppUtils utils = AppUtils.INSTANCE;
        // Without storage permission the path depends on the SDK level. Below 23 the click does
        // nothing, because runtime permission requests only exist from 23 on.
        if (!utils.hasStoragePermission(activity)) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 23) {
                // From 30 on, the user first sees an explanation dialog whose Allow action goes to
                // AllowClickListener. Levels 23 to 29 request WRITE_EXTERNAL_STORAGE directly.
                if (sdkInt >= 30) {
                    // Explain the request in a dialog first
                    Alignment alignment = Alignment.CENTER;
                    DialogTitle title = new DialogTitle("Permission Request", alignment, 7, null);
                    String note = activity.getString(R.string.permissionnote);
                    MessageContent.Plain message = new MessageContent.Plain(note);
                    AllowClickListener allowListener = new AllowClickListener(activity);
                    DialogAction allowAction = new DialogAction("Allow", R.drawable.ic_baseline_check_24, allowListener);
                    a0_2 cancelListener = a0_2.u;
                    DialogAction cancelAction = new DialogAction("Cancel", R.drawable.ic_baseline_cancel_24, cancelListener);
                    Dialog dialog = new MessageDialog(activity, title, message, true, allowAction, cancelAction).dialog;
                    // If MessageDialog produced no dialog, this fails with a clear message instead
                    // of a bare NullPointerException later.
                    Objects.requireNonNull(dialog,
                            "Called method on null Dialog. Create dialog using `Builder` before calling on Dialog");
                    dialog.show();
                } else {
                    // The result comes back to the activity's onRequestPermissionsResult tagged
                    // with storageRequestCode.
                    activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, activity.storageRequestCode);
                }
            }
        } else if (utils.canShowInterstitial(activity)) {
            InterstitialManager.show(activity, activity.nextScreen);
        } else {
            activity.proceed();
        }
    }

    public PermissionDialogClickListener(PermissionActivity activity) {
        this.activity = activity;
    }
}
