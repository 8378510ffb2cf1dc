package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the user does in Settings: grants or withholds all-files access for the app.
 */
public final class AccessGrants {

    public static void allFilesAccess(boolean granted) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A phone has its shared storage volume and the app's package behind its uid.
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }
}
