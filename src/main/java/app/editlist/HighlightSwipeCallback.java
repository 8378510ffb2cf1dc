/*
 * Allows vertical drag-reordering of rows and, while the highlighted flag is set, tints the
 * dragged row's background. getMovementFlags returns no swipe directions and no drag for view type
 * 1. onChildDraw reapplies the tint on every draw, and clearView removes it and resets the flag
 * when the interaction ends, so the flag has to be set again for the next drag.
 */
package app.editlist;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class HighlightSwipeCallback extends l3.DragReorderCallback {

    public int highlightColor;
    public boolean highlighted;

    public HighlightSwipeCallback(l3.ItemMoveListener listener, boolean longPressDrag, int highlightColor) {
        super(listener, longPressDrag);
        this.highlightColor = highlightColor;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows of view type 1 are fixed in place with a drag flag of 0, and all other rows move
        // only up or down. The swipe flags are always 0.
        return ItemTouchHelper.Callback.makeMovementFlags((viewHolder.getItemViewType() == 1) ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (highlighted) {
            // Clearing the filter undoes the MULTIPLY tint applied in onChildDraw. Resetting the flag means
            // the tint is removed only once.
            viewHolder.itemView.getBackground().setColorFilter(null);
            viewHolder.itemView.getBackground().invalidateSelf();
            highlighted = false;
        }
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float offsetX, float offsetY, int state, boolean active) {
        super.onChildDraw(canvas, recyclerView, viewHolder, offsetX, offsetY, state, active);
        if (highlighted) {
            // mutate() gives this row its own drawable state, so the tint does not spread to other
            // views that share the same background drawable.
            viewHolder.itemView.getBackground().mutate()
                    .setColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY);
            viewHolder.itemView.getBackground().invalidateSelf();
        }
    }
}
