// Stand-in for the PDF SDK's annotation style dialog controller (the SDK's short name kept), which
// this project lacks: the style being picked (X) and its style picker, which v1 opens.
package com.soldebex.pdf.controls;

import android.view.View;

import styles.AnnotStyle;

public class b_2 {
    private final AnnotStyle style;
    private final View stylePicker;

    public b_2(AnnotStyle style, View stylePicker) {
        this.style = style;
        this.stylePicker = stylePicker;
    }

    public AnnotStyle X() {
        return style;
    }

    public static void v1(b_2 dialog) {
        dialog.stylePicker.setVisibility(View.VISIBLE);
    }
}
