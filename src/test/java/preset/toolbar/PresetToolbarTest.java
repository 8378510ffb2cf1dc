/*
 * Checks the two preset bar layouts at xhdpi, where 1 dp is 2 px. The phone bar starts invisible,
 * shows four slot buttons, colours a selected slot, and offers close, single-button mode and
 * animated hide and show. Every tap goes through a listener list into one log, whose final order
 * is checked. The tablet bar, under a large landscape configuration, has no close button, uses the
 * secondary colour for the bar and its icons, has fixed icon sizes, and switches both to the bar
 * colour once expanded.
 */
package preset.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PresetToolbarTest {

    /**
     * Each call makes a new set-up activity and container, so the tests share no views.
     */
    private static FrameLayout host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /**
     * Reads the solid colour of a GradientDrawable background; any other background type would
     * make the cast fail.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void phoneBarShowsItsSlotsSingleButtonAndClose() {
        FrameLayout container = host();
        PresetToolbar bar = new PresetToolbar(container);
        List<String> taps = new ArrayList<>();
        // Each listener appends to the same log, so the last assertion checks both that each
        // action fired and in what order.
        bar.itemClickListeners.add(index -> taps.add("slot " + index));
        bar.presetButtonListeners.add(() -> taps.add("single"));
        bar.closeListeners.add(() -> taps.add("close"));

        // The bar is invisible until showBar is called.
        assertEquals(View.INVISIBLE, bar.barView.getVisibility());
        bar.showBar(false);
        assertEquals(View.VISIBLE, bar.barView.getVisibility());
        assertEquals(ContextCompat.getColor(container.getContext(), R.color.presetbar_background),
                ((ColorDrawable) bar.barView.getBackground()).getColor());

        assertEquals(4, bar.buttonContainer.getChildCount());
        PresetIcon third = bar.presetIcons.get(2);
        // A click on the third slot selects it and gives it the selected background colour. Its
        // "slot 2" log entry shows the slot listener receives the zero-based index.
        third.performClick();
        assertTrue(third.isSelected());
        assertEquals(ContextCompat.getColor(container.getContext(), R.color.presetbar_selected_background), color(third));
        bar.closeContainer.performClick();

        // In single-button mode the slot row is gone and the single button is the first child of
        // the overlay container.
        bar.setSingleButtonMode(true);
        assertEquals(View.GONE, bar.buttonContainer.getVisibility());
        assertSame(bar.singleButton, bar.overlayContainer.getChildAt(0));
        // 16 dp and 8 dp margins, 40 dp high, at xhdpi
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.singleButton.getLayoutParams();
        assertEquals(32, params.leftMargin);
        assertEquals(16, params.topMargin);
        assertEquals(80, params.height);
        bar.singleButton.performClick();
        // Leaving single-button mode brings back all four slot buttons.
        bar.setSingleButtonMode(false);
        assertEquals(4, bar.buttonContainer.getChildCount());

        bar.hideBar(true);
        // hideBar(true) animates, so the looper is idled for a second before visibility is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, bar.barView.getVisibility());
        bar.showBar(true);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bar.barView.getVisibility());
        // The show animation must end with no vertical offset, so the bar sits back at its resting
        // place.
        assertEquals(0f, bar.barView.getTranslationY(), 0f);

        assertEquals(List.of("slot 2", "close", "single"), taps);
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land-xhdpi")
    public void tabletBarHasNoCloseAndTabletColoursAndSizes() {
        FrameLayout container = host();
        TabletPresetToolbar bar = new TabletPresetToolbar(container);
        int secondary = ContextCompat.getColor(container.getContext(), R.color.bar_secondary_background);

        // On the tablet the close container is gone from the start, so no close action can be
        // logged.
        assertEquals(View.GONE, bar.closeContainer.getVisibility());
        assertEquals(secondary, ((ColorDrawable) bar.barView.getBackground()).getColor());
        PresetIcon icon = bar.presetIcons.get(0);
        assertEquals(secondary, color(icon));
        // The container is measured at an exact 2560 px width and up to 1600 px tall, so the icons
        // get measured sizes to check.
        container.measure(View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        // 28 dp icon with 8 dp padding on each side, at least the 56 dp background
        assertEquals(112, icon.getMeasuredWidth());
        // The 44 dp content (28 + 8 + 8) gives 88 px high, while the width is held at the 56 dp
        // background minimum, 112 px.
        assertEquals(88, icon.getMeasuredHeight());

        // The flag is set directly and updateColors is called to reapply the colours; the bar and
        // its icons both switch from the secondary colour to the bar colour.
        bar.expanded = true;
        bar.updateColors();
        assertEquals(ContextCompat.getColor(container.getContext(), R.color.bar_background),
                ((ColorDrawable) bar.barView.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(container.getContext(), R.color.bar_background), color(icon));
    }
}
