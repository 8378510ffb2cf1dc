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
        // Nothing happens while z is null. Otherwise z is cast to f_2, so any other implementation
        // throws ClassCastException.
        if (onOpenPickerListener != null) {
            com.soldebex.pdf.controls.b_2.v1(((com.soldebex.pdf.controls.f_2) onOpenPickerListener).a.this$0);
        }
    }
}
