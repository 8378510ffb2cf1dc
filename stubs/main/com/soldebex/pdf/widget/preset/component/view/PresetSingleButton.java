// Stand-in for the PDF SDK's single preset button, which this project lacks: the one wide button a
// preset bar shows instead of its preset icons; a toolbar button with a text colour.
package com.soldebex.pdf.widget.preset.component.view;

import android.content.Context;

import com.soldebex.pdf.widget.toolbar.component.view.ActionButton;

public class PresetSingleButton extends ActionButton {
    protected int textColor;

    public PresetSingleButton(Context context) {
        super(context);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }
}
