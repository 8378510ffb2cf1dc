/*
 * Robolectric tests of two colour widgets. One test shows a ColorPickerView, moves its pager with
 * the tab layout and with the buttons beside it, and checks that a long press on a swatch sets the
 * picker's colour. The other builds ColorSpinnerAdapter rows for an attached AddPageDialog and
 * checks each row's name and swatch colour. find walks the view tree to reach widgets the tests
 * have no id for.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.soldebex.pdf.controls.ColorPickerView;
import com.soldebex.pdf.controls.AddPageDialog;
import com.soldebex.pdf.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorListenersTest {

    /**
     * Depth-first search that checks a view before its children and returns the first view of the
     * given type, or null when the subtree holds none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void colourPickerTurnsPagesAndPicksALongPressedSwatch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ColorPickerView picker = new ColorPickerView(activity);
        activity.setContentView(picker);
        ShadowLooper.idleMainLooper();
        // The picker's tab layout; its parent holds the page buttons used below.
        TabLayout tabs = (TabLayout) find(picker, TabLayout.class);
        ViewGroup header = (ViewGroup) tabs.getParent();

        // Selecting a tab moves the pager to that page.
        tabs.getTabAt(1).select();
        assertEquals(1, picker.pager.getCurrentItem());
        // Moving with the buttons must keep the tab selection in step with the pager.
        header.getChildAt(0).performClick(); // previous page
        assertEquals(0, picker.pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
        header.getChildAt(2).performClick(); // next page
        assertEquals(1, picker.pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        // Lets the pager finish laying out the page it moved to before its grid is read.
        ShadowLooper.idleMainLooper();

        // Takes the pager's last child as the grid of swatches on the page now shown.
        GridView swatches = (GridView) picker.pager.getChildAt(picker.pager.getChildCount() - 1);
        // Calls the grid's long-click listener directly for position 2; it returns true when it
        // handles the press.
        assertTrue(swatches.getOnItemLongClickListener().onItemLongClick(swatches, swatches.getChildAt(2), 2, 2));
        assertEquals(swatches.getItemAtPosition(2), picker.getColor());
    }

    @Test
    public void colourSpinnerRowsShowEachPageColourAndName() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AddPageDialog addPageDialog = new AddPageDialog();
        // commitNow attaches the dialog at once, before the adapter is built around it.
        activity.getSupportFragmentManager().beginTransaction().add(addPageDialog, "add_page").commitNow();
        ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(addPageDialog, activity, R.layout.simple_image_spinner_item);

        // Position 1 goes through getView and position 2 through getDropDownView, so both paths
        // are checked.
        View row = adapter.getView(1, null, root);
        View dropDownRow = adapter.getDropDownView(2, null, root);

        assertEquals("Cream", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(AddPageDialog.PAGE_COLORS[1], swatch(row));
        assertEquals("Blue", ((TextView) dropDownRow.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(AddPageDialog.PAGE_COLORS[2], swatch(dropDownRow));
        // each row keeps its own colour
        assertEquals(AddPageDialog.PAGE_COLORS[1], swatch(row));
        // Besides its fill colour, the swatch image carries a black background drawable.
        assertEquals(Color.BLACK, ((GradientDrawable) ((ImageView) row.findViewById(R.id.spinner_image)).getBackground()).getColor().getDefaultColor());
    }

    /**
     * Reads the fill colour of the swatch image's GradientDrawable.
     */
    private static int swatch(View row) {
        return ((GradientDrawable) ((ImageView) row.findViewById(R.id.spinner_image)).getDrawable()).getColor().getDefaultColor();
    }
}
