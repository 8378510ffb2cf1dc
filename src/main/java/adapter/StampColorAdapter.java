/*
 * Shows one round colour swatch per entry of swatchColors and rings the one at selectedIndex with
 * the matching entry of textColors. onCreateViewHolder only sizes a bare view, and
 * onBindViewHolder paints it, so how a swatch looks depends only on its position and
 * selectedIndex.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The colour swatches of the custom-stamp dialog; the selected one is ringed in its text colour.
 */
public final class StampColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int[] swatchColors;
    public final int[] textColors;
    /**
     * Starts at 0, so the first swatch is ringed. Only onBindViewHolder reads it, so a change
     * shows only after the adapter is notified.
     */
    public int selectedIndex;

    public StampColorAdapter(int[] swatchColors, int[] textColors) {
        this.swatchColors = swatchColors;
        this.textColors = textColors;
    }

    @Override
    public int getItemCount() {
        return swatchColors.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        // 40dp in pixels, so a density of 2.0 gives 80 px.
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new drawable on each bind keeps a recycled view from keeping the ring of an earlier
        // selected position.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(swatchColors[position]);
        if (position == selectedIndex) {
            // The ring is 3dp wide, and textColors is read only at the selected position.
            circle.setStroke((int) (3 * holder.itemView.getResources().getDisplayMetrics().density), textColors[position]);
        }
        holder.itemView.setBackground(circle);
        holder.itemView.setSelected(position == selectedIndex);
    }
}
