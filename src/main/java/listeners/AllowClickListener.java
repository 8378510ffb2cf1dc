/*
 * Handles the Allow button of a dialog: it sends the user to the system screen where all-files
 * access is granted for this app's package, then dismisses the dialog.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.PermissionActivity;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The explanation dialog's Allow: opens the all-files-access settings page of this app.
 */
public final class AllowClickListener implements AbstractDialog.OnClickListener {

    public final PermissionActivity activity;

    public AllowClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // This settings action exists from Android 11 (API 30). The data URI is "package:"
        // followed by getPackageName(), which names this app, and startActivity throws
        // ActivityNotFoundException if no activity handles the intent.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        // The dialog is dismissed only after the settings screen has been launched.
        dialogInterface.dismiss();
    }
}
