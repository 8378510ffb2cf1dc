/*
 * Robolectric tests for EditableAdapter's edit mode, using a three-row adapter. The row at
 * editPosition must show its EditText instead of the label and context button. The first test
 * covers focus tracking and checks that confirming ends the edit once and writes the text back.
 * The second test moves editPosition and rebinds, then checks that the former row returns to plain
 * display.
 */
package app.editlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditableAdapterTest {

    /**
     * Keeps its data in the names array. On focus loss it writes the editor's text back into the
     * array and records the row's position, so editsEnded counts how many times an edit ended.
     */
    static final class Names extends EditableAdapter<String> {
        final String[] names = {"Intro", "Body", "End"};
        final List<Integer> editsEnded = new ArrayList<>();

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EditableViewHolder row = (EditableViewHolder) holder;
            row.textView.setText(names[position]);
            row.editText.setText(names[position]);
            // Both texts are set before the row is handed to bindItem, the adapter's own binding
            // step.
            bindItem(row, position);
        }

        @Override
        public void onContextClick(EditableViewHolder holder, View view) {
        }

        @Override
        public void onEditFocusChange(EditableViewHolder holder, View v, boolean hasFocus) {
            if (!hasFocus) {
                // The position is read when focus is lost, so the text lands in the row being
                // edited at that moment.
                names[holder.getAdapterPosition()] = holder.editText.getText().toString();
                editsEnded.add(holder.getAdapterPosition());
            }
        }
    }

    private static RecyclerView shown(Names adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Edit mode and editPosition are set before setAdapter, so the very first layout already
        // binds row 1 as the edited row.
        adapter.setEditMode(true);
        adapter.editPosition = 1;
        list.setAdapter(adapter);
        activity.setContentView(list);
        layOut(list);
        return list;
    }

    /**
     * Laying the list out by hand makes the RecyclerView create and bind its holders, without
     * which findViewHolderForAdapterPosition would return null.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void editedRowShowsTheEditorAndConfirmEndsTheEdit() {
        Names adapter = new Names();
        RecyclerView list = shown(adapter);

        EditableViewHolder other = (EditableViewHolder) list.findViewHolderForAdapterPosition(0);
        EditableViewHolder edited = (EditableViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, other.textView.getVisibility());
        assertEquals(View.GONE, other.editText.getVisibility());
        assertEquals(View.GONE, edited.textView.getVisibility());
        assertEquals(View.GONE, edited.contextButton.getVisibility());
        assertEquals(View.VISIBLE, edited.editText.getVisibility());

        edited.editText.requestFocus();
        // The adapter tracks which editor holds focus through focusedView.
        assertSame(edited.editText, adapter.focusedView);
        edited.editText.setText("Main part");
        // an editor action that comes with no key event (Next)
        edited.editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Both the Next action and the confirm click occur, yet editsEnded must hold position 1
        // only once and focusedView must end null. The edit therefore ends exactly once, and the
        // new text is saved.
        edited.confirmButton.performClick();

        assertNull(adapter.focusedView);
        assertEquals(List.of(1), adapter.editsEnded);
        assertEquals("Main part", adapter.names[1]);
    }

    @Test
    public void editMovedToAnotherRowLeavesNoEditorOnTheFormerOne() {
        Names adapter = new Names();
        RecyclerView list = shown(adapter);

        // Moving editPosition to row 0 and notifying a full change rebinds every row; the second
        // layOut applies that rebind.
        adapter.editPosition = 0;
        adapter.notifyDataSetChanged();
        layOut(list);

        // Row 1 was the edited row before, so it must show its label and context button again and
        // hide its editor and confirm button.
        EditableViewHolder former = (EditableViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, former.textView.getVisibility());
        assertEquals(View.VISIBLE, former.contextButton.getVisibility());
        assertEquals(View.GONE, former.editText.getVisibility());
        assertEquals(View.GONE, former.confirmButton.getVisibility());
        assertEquals(View.VISIBLE, ((EditableViewHolder) list.findViewHolderForAdapterPosition(0)).editText.getVisibility());
    }
}
