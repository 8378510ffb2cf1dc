// Stand-in for the PDF SDK's open-the-style-picker listener of a style dialog: it reaches its dialog
// through a, as the SDK's compiled listener does (this$0).
package com.soldebex.pdf.controls;

public final class OpenStylePickerListener implements StylePickerView.b_2 {
    public final Owner a;

    public OpenStylePickerListener(StyleDialogController dialog) {
        this.a = new Owner(dialog);
    }

    public static final class Owner {
        public final StyleDialogController this$0;

        Owner(StyleDialogController dialog) {
            this.this$0 = dialog;
        }
    }
}
