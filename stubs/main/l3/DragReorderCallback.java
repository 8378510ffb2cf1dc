// Stand-in for the PDF SDK's drag-to-reorder item-touch callback:
// drags rows up and down (after a long press when asked) and reports each move to its listener;
// no swipe.
package l3;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DragReorderCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    private final boolean longPressDrag;

    public DragReorderCallback(ItemMoveListener listener, boolean longPressDrag) {
        this.listener = listener;
        this.longPressDrag = longPressDrag;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
