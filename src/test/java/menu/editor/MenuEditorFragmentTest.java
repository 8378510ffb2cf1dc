/*
 * Drives the menu editor end to end: a view model feeds an annotation toolbar through a style
 * selector, which takes the editor's events, and a list observer, which takes its menu items. The
 * editor fragment is shown over a reordered Pens row list. A long-press and a chain of touch moves
 * drag one row below the "More tools" header, and the reset button then brings back the Pens
 * defaults. Each step is checked in the adapter, in the view model's menu, pinned and visible
 * lists, and in the toolbar's own items, so all three must stay in step.
 */
package menu.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.controls.AnnotationToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.listeners.AnnotationStyleSelector;
import app.listeners.ListObserver;
import items.MenuEditorItem;
import panelpresets.DefaultPanels;
import toolstate.ToolState;

@RunWith(RobolectricTestRunner.class)
public class MenuEditorFragmentTest {

    /**
     * Compares rows by their toString, so headers and tools can be checked as one string list; per
     * the assertions, headers print in brackets.
     */
    private static List<String> titles(List<MenuEditorItem> items) {
        List<String> titles = new ArrayList<>();
        for (MenuEditorItem item : items) {
            titles.add(item.toString());
        }
        return titles;
    }

    /**
     * Builds a single-pointer event at a fixed x of 40 whose down and event times are both now,
     * dispatches it through the list's normal touch path, then recycles it.
     */
    private static void touch(RecyclerView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 40, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void itemsAreDraggedBetweenSectionsAndResetToTheToolbarDefaults() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        // the annotation toolbar: the Pens toolbar is shown; it fills the editor, takes its lists
        // and answers its reset with the defaults of the shown toolbar
        MenuEditorViewModel viewModel = new ViewModelProvider(activity).get(MenuEditorViewModel.class);
        AnnotationToolbar toolbar = new AnnotationToolbar(activity);
        ToolState toolState = new ToolState();
        toolState.setValue(new ToolState.Current(DefaultPanels.PENS.copy()));
        AnnotationStyleSelector selector = new AnnotationStyleSelector(toolbar, toolState, viewModel);
        // Observer lambdas cannot throw checked exceptions, so any failure in the selector is
        // rethrown unchecked on the main looper and fails the test instead of being lost.
        viewModel.events.observe(activity, event -> {
            try {
                selector.accept(event);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        viewModel.menuItems.observe(activity, new ListObserver(toolbar));
        // remove(3) takes the row at index 3, the eraser, and add(1, ...) puts it straight after
        // the "[Pinned]" header at index 0: [Pinned, freehand, free highlighter, eraser, More
        // tools] becomes [Pinned, eraser, freehand, free highlighter, More tools].
        ArrayList<MenuEditorItem> edited = toolbar.toEditorRows(DefaultPanels.PENS, false);
        edited.add(1, edited.remove(3)); // the eraser first
        viewModel.setMenuItems(edited);

        MenuEditorFragment editor = new MenuEditorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), editor).commitNow();
        // Lets the fragment's observers run so the adapter holds the edited list before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("[Pinned]", "eraser", "freehand", "free highlighter", "[More tools]"), titles(editor.adapter.items));

        // long-press the freehand row and drag it below the "More tools" header
        RecyclerView list = editor.recyclerView;
        // Child 2 is freehand because the header is child 0 and the eraser child 1; this relies on
        // every row being laid out.
        View freehand = list.getChildAt(2);
        float y = freehand.getTop() + freehand.getHeight() / 2f;
        // The down event at the row's centre gives the list a starting point before the long-press
        // puts the adapter in edit mode.
        touch(list, MotionEvent.ACTION_DOWN, y);
        freehand.performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.adapter.editMode);
        // Eight moves of a third of a row each take the finger 8/3, about 2.7 rows, down from
        // freehand's centre: past free highlighter and the "More tools" header. Idling after each
        // move lets the list handle it before the next.
        for (int step = 1; step <= 8; step++) {
            touch(list, MotionEvent.ACTION_MOVE, y + step * freehand.getHeight() / 3f);
            ShadowLooper.idleMainLooper();
        }
        touch(list, MotionEvent.ACTION_UP, y + 8 * freehand.getHeight() / 3f);
        // One second of idle time lets the drop finish, so the moved row reaches the view model.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(List.of("[Pinned]", "eraser", "free highlighter", "[More tools]", "freehand"), titles(viewModel.menuItems.getValue()));
        assertEquals(List.of("eraser", "free highlighter"), titles(viewModel.pinnedItems.getValue()));
        assertEquals(List.of("freehand"), titles(viewModel.visibleItems.getValue()));
        assertEquals(List.of("eraser", "free highlighter", "freehand"), titles(toolbar.toolbarItems));

        // After the reset, the order matches the Pens rows before the eraser was moved, with
        // nothing under "More tools", and the toolbar shows the same three tools.
        activity.findViewById(com.soldebex.pdf.tools.R.id.menu_editor_reset).performClick();
        assertEquals(List.of("[Pinned]", "freehand", "free highlighter", "eraser", "[More tools]"), titles(editor.adapter.items));
        assertEquals(List.of("freehand", "free highlighter", "eraser"), titles(viewModel.pinnedItems.getValue()));
        assertEquals(List.of("freehand", "free highlighter", "eraser"), titles(toolbar.toolbarItems));
    }
}
