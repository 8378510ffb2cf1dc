/*
 * Robolectric tests of style listeners. In the first, AnnotStyleChangeListener sends each stroke
 * colour or opacity change for a reflow markup of type 8 to a WebView as a JavaScript call.
 * StylePreferenceDismissListener then closes the style dialog and stores the colour as the type's
 * tool default, which a new highlight preset starts from. In the second, a click on a
 * StylePickerView row goes through OpenStylePickerListener and shows a hidden PresetStyleGridView
 * with its three colours.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.soldebex.pdf.controls.StylePickerView;
import com.soldebex.pdf.controls.StyleDialogController;
import com.soldebex.pdf.controls.OpenStylePickerListener;
import com.soldebex.pdf.controls.ReflowController;
import com.soldebex.pdf.tools.Tool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.toolmode.ToolModeHelper;
import styles.AnnotStyle;
import ui.BaseDialog;

@RunWith(RobolectricTestRunner.class)
public class StyleListenersTest {

    @Test
    public void reflowMarkupTakesTheNewStyleAndKeepsItAsTheToolDefault() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebView page = new WebView(activity);
        ReflowController reflow = new ReflowController();
        AnnotStyle style = new AnnotStyle(8);
        style.thickness = 2f;
        // The listener targets annot type 8, which becomes the first argument of each script call.
        AnnotStyleChangeListener markup = new AnnotStyleChangeListener(reflow, style, page, 8);

        markup.onChangeAnnotStrokeColor(0xFF00FF00);
        // The colour goes out as six hex digits with the alpha dropped, followed by the style's
        // thickness, 2.0.
        assertEquals("javascript:ReflowJS.setMarkupStyle(8, '#00FF00', 2.0);", shadowOf(page).getLastEvaluatedJavascript());
        markup.onChangeAnnotOpacity(0.5f, true);
        // After an opacity change the same call carries 0.5 where the thickness was, and keeps the
        // colour.
        assertEquals("javascript:ReflowJS.setMarkupStyle(8, '#00FF00', 0.5);", shadowOf(page).getLastEvaluatedJavascript());

        // the style dialog closes: the style becomes the highlight tool's default
        reflow.styleDialog = new BaseDialog(activity);
        reflow.styleDialog.show();
        StyleDialogController styleDialog = new StyleDialogController(style, new View(activity));
        new StylePreferenceDismissListener(reflow, styleDialog, page, 8).onDismiss(reflow.styleDialog);
        // Runs queued main-thread work so the dismissal completes before it is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(reflow.styleDialog.isShowing());
        SharedPreferences preferences = Tool.getToolPreferences(activity);
        // The colour is stored in the tool preferences under a key ending in the annot type, 8.
        assertEquals(0xFF00FF00, preferences.getInt("annotation_property_color_8", 0));
        // a new preset of the tool starts from it
        AnnotStyle preset = ToolModeHelper.getInstance().getAnnotStyle(activity, 8, 0, "highlight_presets");
        assertEquals(0xFF00FF00, preset.color);
        assertEquals(2f, preset.thickness, 0f);
    }

    @Test
    public void styleRowOpensThePresetStyleGrid() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout dialog = new LinearLayout(activity);
        dialog.setOrientation(LinearLayout.VERTICAL);
        StylePickerView styleRow = new StylePickerView(activity);
        PresetStyleGridView grid = new PresetStyleGridView(activity);
        grid.setStyleList(List.of(Color.RED, Color.GREEN, Color.BLUE));
        // The grid starts hidden, so the visibility check proves the click showed it.
        grid.setVisibility(View.GONE);
        // A fixed 200 by 50 size gives the row a real area to be clicked.
        dialog.addView(styleRow, new LinearLayout.LayoutParams(200, 50));
        dialog.addView(grid);
        activity.setContentView(dialog);
        styleRow.onOpenPickerListener = new OpenStylePickerListener(new StyleDialogController(new AnnotStyle(4), grid));

        styleRow.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, grid.getVisibility());
        // The three colours take three cells of the four-column grid, one child each.
        assertEquals(4, grid.getNumColumns());
        assertEquals(3, grid.getChildCount());
        // Children follow the list's order, so the second one's background is green.
        assertEquals(Color.GREEN, ((GradientDrawable) grid.getChildAt(1).getBackground()).getColor().getDefaultColor());
    }
}
