/*
 * Robolectric tests of CreateStampDialogFragment. The first test creates a custom stamp by typing
 * text, turning on the date, choosing the left-pointing shape and the second colour. It waits for
 * the preview render and the save, then checks the callback, the stored stamp and its picture. It
 * then reopens the dialog on index 0, edits the text and checks that the stamp is updated in
 * place. The second test checks the dialog's width on a 360dp-wide screen. Rendering and saving
 * run in the background, so the tests wait with await.
 */
package app.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.tools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import listener.StampCallback;
import model.CustomStamp;
import model.StampAppearance;

@RunWith(RobolectricTestRunner.class)
public class CreateStampDialogFragmentTest {
    /**
     * The three colour appearances handed to the dialog; the second entry of the colour list is
     * expected to store LOOKS[1].
     */
    private static final StampAppearance[] LOOKS = {
            new StampAppearance(0xFF1E88E5, 0xFF0D47A1, 0xFFE3F2FD, 0xFFBBDEFB, 0, 0.9),
            new StampAppearance(0xFFE53935, 0xFFB71C1C, 0xFFFFEBEE, 0xFFFFCDD2, 0, 0.9),
            new StampAppearance(0xFF43A047, 0xFF1B5E20, 0xFFE8F5E9, 0xFFC8E6C9, 0, 0.9),
    };

    /** Lets the background renders and saves finish and their results reach the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds, sleeping 10 ms and running pending main-thread work each
        // round; the final assert fails the test on a timeout.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * An editIndex of -1 opens an empty dialog for a new stamp, and the index of a stored stamp
     * opens it filled in for editing. The callback writes "created" with the bitmap height, or
     * "updated" with the index, into told.
     */
    private static CreateStampDialogFragment show(AppCompatActivity activity, int editIndex, List<String> told) {
        CreateStampDialogFragment dialog = CreateStampDialogFragment.newInstance(LOOKS, editIndex);
        dialog.stampListener = new StampCallback() {
            @Override
            public void onStampCreated(Bitmap stamp) {
                told.add("created " + stamp.getHeight());
            }

            @Override
            public void onStampUpdated(Bitmap stamp, int index) {
                told.add("updated " + index);
            }
        };
        dialog.show(activity.getSupportFragmentManager(), CreateStampDialogFragment.TAG);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void save(CreateStampDialogFragment dialog) {
        Toolbar toolbar = dialog.requireView().findViewById(R.id.create_stamp_dialog_toolbar);
        // Runs the toolbar's save menu item as if it were tapped.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
    }

    @Test
    public void typedStampIsStoredAndHandedToTheCallbackThenEdited() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> told = new ArrayList<>();
        CreateStampDialogFragment dialog = show(activity, -1, told);

        dialog.textField.setText("PAID");
        // Turns the date on; the stored stamp later reports a date but no time.
        dialog.dateSwitch.performClick();
        dialog.pointingLeftButton.performClick();
        RecyclerView colours = dialog.requireView().findViewById(R.id.stamp_color_recycler);
        // Picks the second colour, which the stored stamp must match in LOOKS[1].
        colours.getChildAt(1).performClick();
        // renderTask draws the preview, so the image is read only after the task finishes.
        await(() -> dialog.renderTask.getStatus() == AsyncTask.Status.FINISHED);

        int twoLines = activity.getResources().getDimensionPixelSize(R.dimen.stamp_image_height_two_lines);
        assertTrue(dialog.pointingLeftButton.isSelected());
        assertFalse(dialog.roundedRectButton.isSelected());
        assertEquals(1, dialog.colorAdapter.selectedIndex);
        // After these choices the preview uses the two-line stamp height.
        assertEquals(twoLines, ((BitmapDrawable) dialog.previewImage.getDrawable()).getBitmap().getHeight());

        save(dialog);
        await(() -> !told.isEmpty());
        // A single creation call, with a bitmap of the same two-line height.
        assertEquals(List.of("created " + twoLines), told);
        // Saving also closes the dialog.
        assertFalse(dialog.isAdded());
        CustomStamp stored = new CustomStamp(CustomStamp.getCustomStampObj(activity, 0));
        assertEquals("PAID", stored.text);
        assertTrue(stored.isPointingLeft);
        assertEquals(LOOKS[1].textColor, stored.textColor);
        assertEquals(LOOKS[1].bgColorStart, stored.bgColorStart);
        assertTrue(stored.hasDateStamp());
        assertFalse(stored.hasTimeStamp());
        assertTrue(new File(CustomStamp.getCustomStampBitmapPath(activity, 0)).exists());

        // Reopening on index 0 fills every control from the stored stamp.
        CreateStampDialogFragment editor = show(activity, 0, told);
        assertEquals("PAID", editor.textField.getText().toString());
        assertTrue(editor.pointingLeftButton.isSelected());
        assertTrue(editor.dateSwitch.isChecked());
        assertEquals(1, editor.colorAdapter.selectedIndex);
        editor.textField.setText("PAID IN FULL");
        save(editor);
        // Waits for the second callback, which comes from the update.
        await(() -> told.size() == 2);
        assertEquals("updated 0", told.get(1));
        assertEquals("PAID IN FULL", new CustomStamp(CustomStamp.getCustomStampObj(activity, 0)).text);
        // edited in place, not added
        assertNull(CustomStamp.getCustomStampObj(activity, 1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dialogTakesThePhonesWidth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreateStampDialogFragment dialog = show(activity, -1, new ArrayList<>());
        // 360dp at xhdpi's density of 2 is 720 pixels, so the dialog spans the screen's full
        // width.
        assertEquals(720, dialog.requireDialog().getWindow().getDecorView().getWidth());
    }
}
