/*
 * Drives a ReflowWebView, with a ReflowController over a three-page document as its listener,
 * through synthetic multi-pointer touch events and its markup action menu. A pinch must raise the
 * controller's zoom level and set the view's text zoom to that level's factor. A fast upward swipe
 * at the page end must turn the page, and a tap must hide the toolbars. The highlight menu item
 * must evaluate a page script carrying the colour and opacity saved in the tool preferences. Each
 * test gets a new activity, controller and view.
 */
package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import app.listeners.ReflowTextSelectionHandler;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.ShadowPDFViewCtrl;
import com.soldebex.pdf.controls.ReflowController;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.Tool;
import com.soldebex.pdf.tools.ToolManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reflow view's gestures and markup menu, driven by touch events and menu clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class ReflowWebViewTest {
    private Activity activity;
    private ReflowWebView view;
    private ReflowController reflow;
    /**
     * The gesture's down time; every synthetic event is stamped at this time plus an offset.
     */
    private long down;

    @Before
    public void showReflow() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDFViewCtrl ctrl = new PDFViewCtrl(activity, null);
        ctrl.setDoc(new com.soldebex.pdf.PDFDoc(viewer.TestPdfAccess.threePages()));
        reflow = new ReflowController(activity, ctrl, new ToolManager(ctrl));
        view = new ReflowWebView(activity);
        view.setListener(reflow);
        view.setOrientation(1);
        activity.setContentView(view);
        down = SystemClock.uptimeMillis();
    }

    /**
     * Takes x,y pairs, so the pointer count is half the array length and pointer ids run 0, 1, and
     * so on. For example, touch(ACTION_MOVE, 30, 290, 200, 510, 200) sends two finger pointers 220
     * px apart. Events go straight to onTouchEvent.
     */
    private void touch(int action, long at, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The trailing arguments are meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags, all left at their defaults.
        view.onTouchEvent(MotionEvent.obtain(down, down + at, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchStepsThroughTheZoomLevels() {
        // The controller starts at zoom level 2.
        assertEquals(2, reflow.zoomLevel);
        // two fingers spread from 200 to 600 pixels apart
        touch(MotionEvent.ACTION_DOWN, 0, 300, 200);
        // The pointer index 1 is shifted into the action bits so the second finger's down refers
        // to it.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300, 200, 500, 200);
        // Each step moves both fingers 10 px apart, 20 px wider in all. By i = 20 they are at 100
        // and 700, 600 px apart from the starting 200.
        for (int i = 1; i <= 20; i++) touch(MotionEvent.ACTION_MOVE, 10 + 20 * i, 300 - 10 * i, 200, 500 + 10 * i, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 450, 100, 200, 700, 200);
        touch(MotionEvent.ACTION_UP, 460, 100, 200);
        assertTrue(reflow.zoomLevel > 2);
        // Text zoom is the chosen level's factor as a rounded percentage, so a factor of 1.5 would
        // give 150.
        assertEquals(Math.round(ReflowController.ZOOM_LEVELS[reflow.zoomLevel] * 100), view.getSettings().getTextZoom());
    }

    @Test
    public void flingAtTheBottomTurnsToTheNextPageAndATapTogglesTheToolbars() {
        // a short page: the view is at its top and bottom at once. The events come later than any
        // an earlier test left in the shared velocity trackers.
        down += 60_000;
        // A 350 px upward swipe in 30 ms, fast enough to count as a fling.
        touch(MotionEvent.ACTION_DOWN, 0, 100, 400);
        touch(MotionEvent.ACTION_MOVE, 10, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 20, 100, 100);
        touch(MotionEvent.ACTION_UP, 30, 100, 50);
        assertEquals(2, reflow.getPage());

        // The tap starts a second after the fling so the two gestures do not run together.
        down += 1000;
        touch(MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(MotionEvent.ACTION_UP, 50, 100, 100);
        // The tap takes effect only once the main looper runs, so 150 ms are idled before the
        // toolbar state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(reflow.toolbarsShown);
    }

    @Test
    public void markupItemCallsThePageScriptWithTheSavedStyle() throws Exception {
        // Both preference keys end in 8, matching the first argument the script must carry.
        Tool.getToolPreferences(activity).edit().putInt("annotation_property_color_8", Color.BLUE).putFloat("annotation_property_opacity_8", 0.5f).commit();
        // The handler is built with 3, which shows up as the script's second argument.
        view.setTextSelectionCallback(new ReflowTextSelectionHandler(reflow, 3));
        Menu menu = new PopupMenu(activity, view).getMenu();
        // A minimal ActionMode whose getMenu returns the popup menu, so addMarkupMenuItems adds
        // its items where the test can find them; every other call does nothing.
        view.addMarkupMenuItems(new ActionMode() {
            @Override public void setTitle(CharSequence title) { }
            @Override public void setTitle(int resId) { }
            @Override public void setSubtitle(CharSequence subtitle) { }
            @Override public void setSubtitle(int resId) { }
            @Override public void setCustomView(android.view.View view) { }
            @Override public void invalidate() { }
            @Override public void finish() { }
            @Override public Menu getMenu() { return menu; }
            @Override public CharSequence getTitle() { return null; }
            @Override public CharSequence getSubtitle() { return null; }
            @Override public android.view.View getCustomView() { return null; }
            @Override public MenuInflater getMenuInflater() { return new MenuInflater(activity); }
        });
        MenuItem highlight = menu.findItem(R.id.qm_highlight);
        // performIdentifierAction returns true only if the item's action was handled.
        assertTrue(menu.performIdentifierAction(R.id.qm_highlight, 0));
        String script = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:ReflowJS.addAnnot(8, 3, {"));
        // The style object is the text from the first opening brace to the last closing brace,
        // parsed as JSON.
        JSONObject style = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        // Color.BLUE must be written as a #RRGGBB string.
        assertEquals("#0000FF", style.getString("color"));
        assertEquals(0.5, style.getDouble("opacity"), 1e-6);
        // Only the length of the id is checked: 36 characters.
        assertEquals(36, style.getString("uniqueID").length());
        assertTrue(highlight.isVisible());
    }
}
