/*
 * Drives PermissionActivity under Robolectric with all-files access first withheld through
 * AccessGrants, and follows each path by reading the next started Intent from the activity's
 * shadow. The settings button's explanation dialog opens the all-files access settings page for
 * this package. Three storage permission denials end in a dialog that opens the app's details
 * page. A grant made while the screen is away turns the button into "Next", which starts
 * MainActivity.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Passed with a grant result of -1, which is PackageManager.PERMISSION_DENIED, to stand for
     * the user refusing storage access.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @Test
    public void explanationDialogAllowOpensAllFilesAccessSettings() {
        AccessGrants.allFilesAccess(false);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.binding.permissionScreen.settingsButton.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The explanation dialog comes from the MaterialDialog library, so its positive button is
        // found by that library's view id rather than through AlertDialog.getButton.
        dialog.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, intent.getAction());
        // The "package:" data URI points the settings page at this app rather than at a list of
        // apps.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void thirdDenialOffersTheAppSettings() {
        AccessGrants.allFilesAccess(false);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(activity.requestCode, STORAGE, new int[]{-1});
        activity.onRequestPermissionsResult(activity.requestCode, STORAGE, new int[]{-1});
        // The first two denials show no dialog at all; only the third does.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onRequestPermissionsResult(activity.requestCode, STORAGE, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper is idled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void grantMadeInSettingsLeadsOnToMain() {
        AccessGrants.allFilesAccess(false);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        // The grant changes after setup, and pausing then resuming makes the activity check again,
        // as a return from Settings would.
        AccessGrants.allFilesAccess(true);
        controller.pause().resume();
        assertEquals("Next", activity.binding.permissionScreen.requestButtonText.getText().toString());
        assertTrue(activity.binding.permissionScreen.requestButtonText.isShown());

        activity.binding.permissionScreen.settingsButton.performClick();
        // Idling lets the posted navigation run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
