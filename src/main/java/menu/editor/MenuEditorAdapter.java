/*
 * Backs the toolbar menu editor's list. items holds the headers and the toolbar items in display
 * order, and each row is a plain TextView styled from a MenuEditorTheme. A row's section follows
 * from its position, since isPinned counts the headers up to it. A long press on an item row goes
 * to itemCallback, which starts a drag; drags then arrive at onItemMove, and editMode together
 * with refresh switches the dotted frame on and off.
 */
package menu.editor;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import items.MenuEditorItem;

/**
 * The menu editor's rows: the pinned toolbar items after the first header, the other items after
 * the second. Rows move when dragged (l3.ItemMoveListener); in edit mode the items are framed by a dotted line.
 */
public final class MenuEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements l3.ItemMoveListener {
    /**
     * The adapter's own list of rows: setItems copies into it, and onItemMove reorders it in
     * place.
     */
    public final ArrayList<MenuEditorItem> items = new ArrayList<>();
    public boolean editMode;
    public MenuEditorFragment.ItemCallback itemCallback;
    private final MenuEditorTheme theme;

    public MenuEditorAdapter(MenuEditorTheme theme) {
        this.theme = theme;
    }

    /**
     * A null list leaves the editor empty; notifyDataSetChanged redraws everything, since any row
     * may differ.
     */
    public void setItems(ArrayList<MenuEditorItem> menuItems) {
        items.clear();
        if (menuItems != null) {
            items.addAll(menuItems);
        }
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return items.get(position).header;
    }

    /** Redraws the rows (for a change of edit mode) in their own view holders. */
    public void refresh() {
        // Only the two-argument onBindViewHolder is overridden, so the payload string is passed on
        // unused and each row is rebound in full.
        notifyItemRangeChanged(0, getItemCount(), "edit mode");
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // nothing goes above the first header
        if (toPosition <= 0 || isHeader(fromPosition)) {
            return false;
        }
        // The drag moves one step at a time: moving from 3 to 2 takes the item out of index 3 and
        // inserts it at index 2, which shifts the old row 2 down to 3. An item may pass the second
        // header, and that is how it changes section.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks headers and type 0 marks items; onCreateViewHolder and the fragment's
        // getMovementFlags both test for 1.
        return isHeader(position) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12dp converted to pixels for the screen density, for example 12 at density 1.0 and 36 at
        // density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        if (viewType == 1) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
            row.setTextColor(theme.headerColor);
        } else {
            row.setTextColor(theme.textColor);
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).title);
        if (isHeader(position)) {
            // Headers get no long-press listener, so no drag can start from one.
            row.setOnLongClickListener(null);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        // Items before the second header get the pinned background, and the rest get the plain
        // one.
        background.setColor(isPinned(position) ? theme.pinnedBackgroundColor : theme.backgroundColor);
        if (editMode) {
            // The frame is a 2 px stroke in dashes of 6 px with 4 px gaps, in the active
            // dotted-line colour.
            background.setStroke(2, theme.dottedLineActiveColor, 6, 4);
        }
        row.setBackground(background);
        row.setOnLongClickListener(v -> {
            // The position is read at press time because the row may have moved since it was
            // bound. If there is no callback or the position is NO_POSITION, the method returns
            // false and the long press is not consumed.
            int at = holder.getAdapterPosition();
            if (itemCallback == null || at == RecyclerView.NO_POSITION) {
                return false;
            }
            itemCallback.onItemLongPressed(at);
            return true;
        });
    }

    /**
     * Counts the headers from index 0 through position, and one or fewer means the row comes
     * before the second header. Example: in rows [H1, a, b, H2, c], b at 2 counts 1 header and is
     * pinned, while c at 4 counts 2 and is not.
     */
    private boolean isPinned(int position) {
        int headers = 0;
        for (int i = 0; i <= position; i++) {
            if (items.get(i).header) {
                headers++;
            }
        }
        return headers <= 1;
    }
}
