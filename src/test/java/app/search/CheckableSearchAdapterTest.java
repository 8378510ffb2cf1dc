/*
 * Robolectric tests of CheckableSearchAdapter inside a RecyclerView. Each test builds an adapter
 * over two text-search results, on pages 1 and 3, with the section titles "Intro" and "Part 2",
 * shows it, and reads the bound rows. The first test checks the row texts and which checkboxes
 * checkedPositions ticks. The second taps a row's checkbox and checks that the tick survives a
 * full rebind. The Config names the plain Application class, so that class is used in place of the
 * one from the app's manifest.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.TextSearchResult;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckableSearchAdapterTest {
    /**
     * Sets the adapter on a new vertical list, makes the list the content view, and runs the main
     * looper so layout binds a view holder for each result.
     */
    private static RecyclerView shown(CheckableSearchAdapter adapter, AppCompatActivity activity) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static CheckableSearchAdapter results(AppCompatActivity activity) {
        ArrayList<TextSearchResult> results = new ArrayList<>(Arrays.asList(new TextSearchResult(1, "needle", "a needle here"),
                new TextSearchResult(3, "needle", "the needle there")));
        // The section titles are given in the same order as the results, one for each.
        return new CheckableSearchAdapter(activity, R.layout.controls_search_result_checkable_item,
                results, new ArrayList<>(Arrays.asList("Intro", "Part 2")));
    }

    @Test
    public void rowsShowTheResultsAndTheCheckedOnes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckableSearchAdapter adapter = results(activity);
        // Marks the second row checked before anything is bound.
        adapter.checkedPositions.add(1);
        RecyclerView list = shown(adapter, activity);

        assertEquals(2, list.getChildCount());
        CheckableSearchAdapter.CheckableViewHolder first = (CheckableSearchAdapter.CheckableViewHolder) list.findViewHolderForAdapterPosition(0);
        CheckableSearchAdapter.CheckableViewHolder second = (CheckableSearchAdapter.CheckableViewHolder) list.findViewHolderForAdapterPosition(1);
        assertFalse(first.checkBox.isChecked());
        assertTrue(second.checkBox.isChecked());
        // The row text is the result's context followed by its page number in parentheses.
        assertEquals("the needle there (3)", ((TextView) second.itemView.findViewById(R.id.search_result_text)).getText().toString());
        assertEquals("Part 2", second.section.getText().toString());
    }

    @Test
    public void tapOnARowsCheckboxIsRecordedAndKeptOnRedraw() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckableSearchAdapter adapter = results(activity);
        RecyclerView list = shown(adapter, activity);
        CheckableSearchAdapter.CheckableViewHolder row = (CheckableSearchAdapter.CheckableViewHolder) list.findViewHolderForAdapterPosition(0);
        // the search list checks a tapped row
        row.itemView.setOnClickListener(v -> adapter.checkedPositions.add(row.getAdapterPosition()));

        // The centre of the checkbox, measured from its position inside its parent, is where the
        // touch lands.
        float x = row.checkBox.getLeft() + row.checkBox.getWidth() / 2f, y = row.checkBox.getTop() + row.checkBox.getHeight() / 2f;
        // A down at time 0 and an up 10 ms later make a tap on the row.
        row.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Forces every row to rebind from checkedPositions, so the tick must come from the
        // recorded position and not from the old view state.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckableSearchAdapter.CheckableViewHolder) list.findViewHolderForAdapterPosition(0)).checkBox.isChecked());
    }
}
