package app.editlist;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

/**
 * Swipe and drag callback that tints the moving row with highlightColor while highlighted is set.
 */
public final class HighlightSwipeCallback extends l3.c_2 {

    public int highlightColor;
    public boolean highlighted;

    public HighlightSwipeCallback(l3.a_2 listener, boolean set, int highlightColor) {
        super(listener, set);
        this.highlightColor = highlightColor;
    }

    @Override
    public final int e(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return o_2.d_2.i((viewHolder.z == 1) ? 0 : 3);
    }

    @Override
    public final void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.a(recyclerView, viewHolder);
        if (highlighted) {
            // Clearing the filter undoes the MULTIPLY tint applied in j. Resetting the flag means
            // the tint is removed only once.
            viewHolder.itemView.getBackground().setColorFilter(null);
            viewHolder.itemView.getBackground().invalidateSelf();
            highlighted = false;
        }
    }

    @Override
    public final void j(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float offsetX, float offsetY, int state, boolean active) {
        super.j(canvas, recyclerView, viewHolder, offsetX, offsetY, state, active);
        if (highlighted) {
            // mutate() gives this row's background its own state, so the tint does not spread to
            // other views that share the drawable.
            viewHolder.itemView.getBackground().mutate()
                    .setColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY);
            viewHolder.itemView.getBackground().invalidateSelf();
        }
    }
}
