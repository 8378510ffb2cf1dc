/*
 * Click listener that moves the given ColorPickerView to its next page on every click, whatever
 * view was clicked.
 */
package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.ColorPickerView;

public final class ColorPickerClickListener implements View.OnClickListener {

    public final ColorPickerView picker;

    public ColorPickerClickListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        this.picker.nextPage();
    }
}
