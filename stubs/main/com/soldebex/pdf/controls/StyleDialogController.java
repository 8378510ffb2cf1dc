// Stand-in for the PDF SDK's annotation style dialog controller, which
// this project lacks: the style being picked and its style picker, which openStylePicker opens.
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

    public AnnotStyle getStyle() {
        return style;
    }

    public static void openStylePicker(StyleDialogController dialog) {
        dialog.stylePicker.setVisibility(View.VISIBLE);
    }
}
