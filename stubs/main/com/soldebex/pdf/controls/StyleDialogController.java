// Stand-in for the PDF SDK's annotation style dialog controller, which
// this project lacks: the style being picked (X) and its style picker, which v1 opens.
package com.soldebex.pdf.controls;

import android.view.View;

import styles.AnnotStyle;

public class StyleDialogController {
    private final AnnotStyle style;
    private final View stylePicker;

    public StyleDialogController(AnnotStyle style, View stylePicker) {
        this.style = style;
        this.stylePicker = stylePicker;
    }

    public AnnotStyle X() {
        return style;
    }

    public static void v1(StyleDialogController dialog) {
        dialog.stylePicker.setVisibility(View.VISIBLE);
    }
}
