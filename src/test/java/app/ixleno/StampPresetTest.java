/*
 * Robolectric tests of stamp presets and their previews, under the stamp_presets key with annot
 * type 12. The first test stores a custom stamp, picks it through the rubber-stamp listener and
 * checks that its preview points at the stored picture. It then deletes the picture and checks
 * that the dismiss listener falls back to the first standard stamp, and that an unknown id
 * previews as nothing. The second test draws a standard stamp preview over white and counts the
 * pixels that change. preview runs the preview task synchronously and returns whatever its
 * consumers posted.
 */
package app.ixleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.ShadowPDFViewCtrl;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.ToolManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.pages.PageImage;
import app.toolmode.ToolModeHelper;
import io.reactivex.Single;
import model.CustomStamp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class StampPresetTest {

    /**
     * Subscribing with no scheduler runs the task and one of its two consumers on this thread, so
     * eventLiveData already holds the result when it is read.
     */
    private static PageImage preview(AnnotStyleViewModel viewModel, String stampId) {
        Single.create(new StampPreviewTask(viewModel, stampId))
                .subscribe(new StampPreviewConsumer(viewModel), new StampErrorConsumer(viewModel));
        return viewModel.eventLiveData.getValue();
    }

    @Test
    public void pickedCustomStampIsThePresetAndFallsBackWhenItsPictureIsGone() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Stores one custom stamp, with a 120 by 40 bitmap as its picture, at index 0 of the
        // custom stamps.
        CustomStamp.addCustomStamp(activity, new CustomStamp("PAID", "", Color.WHITE, Color.LTGRAY, Color.RED, 0, 1, false, false),
                Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888));
        AnnotStyleViewModel viewModel = new AnnotStyleViewModel(activity.getApplication());
        IxleNo presets = new IxleNo(viewModel);
        ToolManager toolManager = new ToolManager(new PDFViewCtrl(activity, null));

        // the rubber-stamp dialog reports the stored custom stamp picked
        String picked = "{\"index\":0}";
        new RubberStampSelectListener(presets, toolManager, "stamp_presets", 0)
                .onRubberStampSelected(picked, CustomStamp.getCustomStampObj(activity, 0));
        assertEquals(picked, ToolModeHelper.getInstance().getAnnotStyle(activity, 12, 0, "stamp_presets").data);
        File picture = new File(CustomStamp.getCustomStampBitmapPath(activity, 0));
        // A custom stamp previews as its stored picture file.
        assertEquals(picture, preview(viewModel, picked).file);

        // its picture is gone when the dialog closes: the preset becomes the first standard stamp
        picture.delete();
        new CustomStampDismissListener(presets, toolManager, "stamp_presets", 0).onDialogDismiss();
        String standard = ToolModeHelper.getInstance().getAnnotStyle(activity, 12, 0, "stamp_presets").data;
        assertEquals("APPROVED", standard);
        // A standard stamp previews as a bitmap whose height is the stamp_image_height dimension.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.stamp_image_height),
                preview(viewModel, standard).bitmap.getHeight());

        // An id that matches no stamp yields an event with neither a file nor a bitmap.
        PageImage none = preview(viewModel, "NO SUCH STAMP");
        assertNull(none.file);
        assertNull(none.bitmap);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void standardStampPreviewShowsOnTheWhitePresetBar() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bitmap preview = preview(new AnnotStyleViewModel(activity.getApplication()), "APPROVED").bitmap;
        Bitmap bar = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bar);
        // Fills the bar white first, so a fully transparent preview would leave every pixel white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(preview, 0, 0, null);
        // Counts the pixels that differ from white; at least one must differ, or the preview drew
        // nothing visible.
        int shown = 0;
        for (int x = 0; x < bar.getWidth(); x++) {
            for (int y = 0; y < bar.getHeight(); y++) if (bar.getPixel(x, y) != Color.WHITE) shown++;
        }
        assertNotEquals(0, shown);
    }
}
