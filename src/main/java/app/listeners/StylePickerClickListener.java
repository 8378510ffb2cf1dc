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
        StylePickerView.b_2 onOpenPickerListener = this.picker.z;
        // Nothing happens while z is null. Otherwise z is cast to OpenStylePickerListener, so any other implementation
        // throws ClassCastException.
        if (onOpenPickerListener != null) {
            com.soldebex.pdf.controls.StyleDialogController.v1(((com.soldebex.pdf.controls.OpenStylePickerListener) onOpenPickerListener).a.this$0);
        }
    }
}
