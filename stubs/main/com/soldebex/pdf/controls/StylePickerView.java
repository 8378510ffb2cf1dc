// Stand-in for the PDF SDK's style row of the annotation style dialog, which this project lacks: a
// tap opens the style picker through its listener onOpenPickerListener.
package com.soldebex.pdf.controls;

import android.content.Context;
import android.widget.FrameLayout;

import app.listeners.StylePickerClickListener;

public class StylePickerView extends FrameLayout {
    /** Opens the style picker. */
    public interface OnOpenPickerListener {
    }

    public OnOpenPickerListener onOpenPickerListener;

    public StylePickerView(Context context) {
        super(context);
        setOnClickListener(new StylePickerClickListener(this));
    }
}
