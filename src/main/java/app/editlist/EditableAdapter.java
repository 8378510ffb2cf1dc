/*
 * Serves as a RecyclerView adapter base for rows that switch between read-only text with a context
 * button and an inline edit field with a confirm button. bindItem wires each row's listeners and
 * sets visibility from editMode and editPosition, so in edit mode only the row at editPosition
 * shows the edit field. The confirm button and the IME Done or Enter key only move or clear focus.
 * The subclass's onEditFocusChange is told of every focus change on the edit field, so acting on
 * the typed text happens there. focusedView tracks the edit field that currently has focus.
 */
package app.editlist;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.tools.R;

import kc.OnItemClickListener;
import tortevan.TooltipHelper;

public abstract class EditableAdapter<T> extends kc.ClickableListAdapter {

    /**
     * This flag gates edit mode as well as the button's visibility: setEditMode forces editMode to
     * false whenever this is false.
     */
    public boolean showContextButton = true;
    public boolean editMode;

    /**
     * -1 means no row is being edited; isValidPosition rejects it.
     */
    public int editPosition = -1;

    /**
     * The focus listener sets this to the edit field that gains focus and back to null when it
     * loses focus.
     */
    public View focusedView;

    public EditableAdapter() {
        this(null);
    }

    public EditableAdapter(OnItemClickListener options) {
        super(null);
    }

    /**
     * Accepts 0 to getItemCount() - 1. With 3 items, 2 passes while 3 and -1 fail.
     */
    public final boolean isValidPosition(int position) {
        return position >= 0 && position < getItemCount();
    }

    public void bindItem(final EditableViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TooltipHelper.setContentDescriptionTooltip(holder.contextButton);

        holder.contextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContextClick(holder, v);
            }
        });

        // Confirm does not read the text. It moves focus to the row, which takes focus from the
        // edit field, and that change reaches onEditFocusChange with hasFocus false. The row
        // accepts focus because edit mode makes it focusable in touch mode.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.requestFocus();
            }
        });
        holder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An action on a holder with no adapter position, such as a row already removed,
                // is ignored. The null check is there because IME actions can arrive without a
                // KeyEvent. Done or Enter clears focus, which ends the edit through the focus
                // listener, and returning true consumes the action.
                if (holder.getAdapterPosition() != ListView.INVALID_POSITION &&
                    (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });
        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedView = v;
                    } else {
                        focusedView = null;
                    }
                    onEditFocusChange(holder, v, hasFocus);
                }
        });

        // In edit mode the edited row swaps its text and context button for the edit field and
        // confirm button, and every other row stays read-only.
        if (editMode) {
            holder.itemView.setFocusableInTouchMode(true);
            if (position == editPosition) {
                holder.textView.setVisibility(View.GONE);
                holder.contextButton.setVisibility(View.GONE);
                holder.editText.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setVisibility(View.VISIBLE);
                holder.contextButton.setVisibility(View.VISIBLE);
                holder.editText.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
            }
        } else {
            // Outside edit mode, a focused edit field is cleared first, which fires the focus
            // listener and onEditFocusChange before the field is hidden.
            holder.editText.clearFocus();
            holder.itemView.setFocusableInTouchMode(false);
            holder.textView.setVisibility(View.VISIBLE);
            if (showContextButton) {
                holder.contextButton.setVisibility(View.VISIBLE);
            } else {
                holder.contextButton.setVisibility(View.GONE);
            }
            holder.editText.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.GONE);
        }
    }

    public final void setEditMode(boolean editMode) {
        // For example, with showContextButton false, setEditMode(true) leaves editMode false.
        this.editMode = showContextButton ? editMode : false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditableViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_edit_listview_item, parent, false));
    }

    public abstract void onContextClick(EditableViewHolder holder, View view);

    public abstract void onEditFocusChange(EditableViewHolder holder, View v, boolean hasFocus);

}
