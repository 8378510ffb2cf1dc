/*
 * Checks that the signature presets sheet lists stored signature images newest first, and that
 * tapping one sets its file as the signature style's data and closes the sheet. The test writes
 * two PNGs of different widths and modification times into the signature storage folder and opens
 * the sheet through IxleNo. It then waits for both buttons to get images and tells them apart by
 * bitmap width.
 */
package com.soldebex.pdf.widget.preset.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ixleno.AnnotStyleViewModel;
import app.ixleno.IxleNo;
import app.toolmode.ToolModeHelper;
import styles.AnnotStyle;
import tortevan.SignatureStorage;

@RunWith(RobolectricTestRunner.class)
public class SignatureSelectionTest {

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper each round; the final assert
     * fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static File storeSignature(AppCompatActivity activity, String name, int width, long modified) throws Exception {
        File folder = SignatureStorage.Store.INSTANCE.getFolder(activity);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every image is 20 pixels high and only the width varies, so width identifies each
            // file on screen, for example 50 for newer.png.
            Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The later time on newer.png is what should put it first.
        file.setLastModified(modified);
        return file;
    }

    private static int shownWidth(View button) {
        // Assumes each button is an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((android.widget.ImageView) button).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void sheetListsStoredSignaturesNewestFirstAndPlacesTheTappedOne() throws Exception {
        // AndroidViewModelFactory keeps the first Application that it is given, which an earlier test's
        // is; the signatures that its view model loads at construction must come from this test's.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // With the static field cleared, the factory is built again with this test's Application.
        factory.set(null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        storeSignature(activity, "older.png", 30, 1_000_000L);
        File newer = storeSignature(activity, "newer.png", 50, 2_000_000L);
        IxleNo presets = new IxleNo(new AnnotStyleViewModel(activity.getApplication()));
        AnnotStyle style = new AnnotStyle(1002);
        style.styleKey = "signature_presets";

        presets.showSignaturePresets(activity, style);
        // Loading is asynchronous, so the test waits until the second button has a drawable.
        await(() -> {
            SignatureSelectionDialogFragment s = (SignatureSelectionDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(SignatureSelectionDialogFragment.TAG);
            return s != null && s.secondButton != null && s.secondButton.getDrawable() != null;
        });
        SignatureSelectionDialogFragment sheet = (SignatureSelectionDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SignatureSelectionDialogFragment.TAG);
        // Newest first: the 50-pixel newer.png is on the first button and the 30-pixel older.png
        // on the second.
        assertEquals(50, shownWidth(sheet.firstButton));
        assertEquals(30, shownWidth(sheet.secondButton));
        assertEquals(View.VISIBLE, sheet.createButton.getVisibility());
        assertEquals(View.INVISIBLE, sheet.additionalSignatureView.getVisibility());

        sheet.firstButton.performClick();
        ShadowLooper.idleMainLooper();
        // The tapped file's absolute path becomes the data of the style stored for type 1002 and
        // key "signature_presets", and the sheet is no longer added.
        assertEquals(newer.getAbsolutePath(),
                ToolModeHelper.getInstance().getAnnotStyle(activity, 1002, 0, "signature_presets").data);
        assertFalse(sheet.isAdded());
    }
}
