package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.StylePickerView;

public final class StylePickerClickListener implements View.OnClickListener {

    public final StylePickerView picker;

    public StylePickerClickListener(StylePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        StylePickerView.OnOpenPickerListener onOpenPickerListener = this.picker.onOpenPickerListener;
        // Nothing happens while onOpenPickerListener is null. Otherwise onOpenPickerListener is cast to OpenStylePickerListener, so any other implementation
        // throws ClassCastException.
        if (onOpenPickerListener != null) {
            com.soldebex.pdf.controls.StyleDialogController.openStylePicker(((com.soldebex.pdf.controls.OpenStylePickerListener) onOpenPickerListener).owner.dialog);
        }
    }
}
