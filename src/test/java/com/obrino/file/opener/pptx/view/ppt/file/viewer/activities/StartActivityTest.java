/*
 * Checks the StartActivity flow under Robolectric. The screen first shows its loading view with
 * the content gone, and only after the main looper's clock is moved on four seconds does it show
 * the content and start button. With all-files access withheld, start opens PermissionActivity and
 * finishes this activity. With access granted, start reaches MainActivity whether online or
 * offline, and a double tap opens it once and leaves no dialog showing.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashThenStartLeadsToPermissionScreenWithoutPermission() {
        AccessGrants.allFilesAccess(false);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.binding.loadingView.getVisibility());
        assertEquals(View.GONE, activity.binding.contentView.getVisibility());

        // idleFor moves the paused main looper's clock ahead 4 seconds and runs the delayed posts
        // that fall due, ending the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The loading view becomes INVISIBLE rather than GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, activity.binding.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.contentView.getVisibility());

        activity.binding.startButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // Starting the permission screen also finishes this activity.
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void startWithPermissionGoesToMainThroughTheFailedInterstitial() {
        AccessGrants.allFilesAccess(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        activity.binding.startButton.performClick();
        // With access granted, the route to MainActivity runs through posted work, so the looper
        // is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startTappedTwiceOpensMainOnceAndLeavesNoWaitDialog() {
        AccessGrants.allFilesAccess(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        activity.binding.startButton.performClick();
        activity.binding.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second tap starts nothing more: after the first started activity is taken, the queue
        // is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Every dialog shown during the taps, such as a wait dialog, has been dismissed by the
        // time Main starts.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void startWithPermissionOfflineGoesToMain() {
        AccessGrants.allFilesAccess(true);
        // A null active network makes the device look offline to the activity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        activity.binding.startButton.performClick();
        // Offline, Main is started at once on the click, with no looper idling in between.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
