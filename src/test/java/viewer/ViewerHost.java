package viewer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.soldebex.pdf.controls.c0_2;
import com.soldebex.pdf.controls.e1_2;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shows a file in the viewer host and tab in an activity, as the app's viewer screen does. */
final class ViewerHost {
    final AppCompatActivity activity;
    final e1_2 host = new e1_2();
    final c0_2 tab = new c0_2();

    ViewerHost(File file) {
        // background tasks run at once, their results on the next idle of the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab.H0 = file.getPath();
        host.tab = tab;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
