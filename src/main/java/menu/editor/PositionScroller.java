package menu.editor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts a drag on the row at position once its view holder exists, switching the adapter into
 * edit mode first.
 */
public final class PositionScroller implements Runnable {

    public final MenuEditorFragment.ItemCallback owner;

    public final int position;

    @Override
    public final void run() {
        // Header positions never start a drag, and edit mode stays unchanged for them.
        if (!this.owner.outer.adapter.isHeader(this.position)) {
            RecyclerView.ViewHolder viewHolder = this.owner.outer.recyclerView.findViewHolderForAdapterPosition(this.position);
            // With no holder for the position, nothing changes and no drag starts.
            if (viewHolder != null) {
                MenuEditorAdapter manager = this.owner.outer.adapter;
                manager.editMode = true;
                manager.refresh();
                this.owner.listener.startDrag(viewHolder);
            }
        }
    }

    public PositionScroller(MenuEditorFragment.ItemCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
