/*
 * Deferred action that starts dragging a menu editor row. For a non-header position whose view
 * holder is currently bound, it switches the fragment's adapter into edit mode, refreshes it, then
 * hands the holder to the owner's touch helper. Header rows and rows without a bound holder are
 * ignored.
 */
package menu.editor;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemDragStarter implements Runnable {

    public final MenuEditorFragment.ItemCallback owner;

    public final int position;

    @Override
    public final void run() {
        if (!this.owner.fragment.adapter.isHeader(this.position)) {
            RecyclerView.ViewHolder viewHolder = this.owner.fragment.recyclerView.findViewHolderForAdapterPosition(this.position);
            if (viewHolder != null) {
                MenuEditorAdapter adapter = this.owner.fragment.adapter;
                adapter.editMode = true;
                adapter.refresh();
                this.owner.touchHelper.startDrag(viewHolder);
            }
        }
    }

    public ItemDragStarter(MenuEditorFragment.ItemCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
