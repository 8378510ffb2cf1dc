package viewer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.soldebex.pdf.controls.ViewerTabFragment;
import com.soldebex.pdf.controls.ViewerHostFragment;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shows a file in the viewer host and tab in an activity, as the app's viewer screen does. */
final class ViewerHost {
    final AppCompatActivity activity;
    final ViewerHostFragment host = new ViewerHostFragment();
    final ViewerTabFragment tab = new ViewerTabFragment();

    ViewerHost(File file) {
        // background tasks run at once, their results on the next idle of the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab.documentPath = file.getPath();
        host.tab = tab;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
