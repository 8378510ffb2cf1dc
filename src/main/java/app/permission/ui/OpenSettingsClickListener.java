/*
 * Dialog button handler that sends the user to this app's details page in system settings, where
 * permissions can be granted by hand.
 */
package app.permission.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.activities.PermissionActivity;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public OpenSettingsClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Open the app's system settings page
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A URI such as package:<own package name> tells the settings screen which app's details
        // to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
