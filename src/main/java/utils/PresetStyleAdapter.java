/*
 * Adapts a list of colour ints into round swatch views, each 32 dp square, for an AbsListView. The
 * item id is simply the position. A black frame is drawn on every swatch when the adapter is built
 * with framed set.
 */
package utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One round swatch per preset style colour, framed in black when asked.
 */
public final class PresetStyleAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> styles;
    private final boolean framed;

    public PresetStyleAdapter(Context context, List<Integer> styles, boolean framed) {
        this.context = context;
        this.styles = styles;
        this.framed = framed;
    }

    @Override
    public int getCount() {
        return styles.size();
    }

    @Override
    public Integer getItem(int position) {
        return styles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView != null ? convertView : new View(context);
        // Converts 32 dp to pixels through the display density, so a density of 2.0 gives 64 px;
        // the int cast truncates any fraction.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // A fresh drawable is made on every bind, so a recycled view never keeps the previous
        // item's colour or frame.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getItem(position));
        if (framed) {
            // The stroke width is 1 raw pixel, not dp.
            circle.setStroke(1, Color.BLACK);
        }
        swatch.setBackground(circle);
        return swatch;
    }
}
