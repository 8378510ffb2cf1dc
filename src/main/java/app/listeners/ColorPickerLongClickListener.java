package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.soldebex.pdf.controls.ColorPickerView;

/**
 * Handles long clicks on the items of a color list of the {@link ColorPickerView}.
 */
public final class ColorPickerLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ColorPickerView picker;

    public ColorPickerLongClickListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning true consumes the long press, so no ordinary item click follows it. Only the
        // adapter view and position are passed on.
        return this.picker.pickSwatchColor(adapterView, position);
    }
}
