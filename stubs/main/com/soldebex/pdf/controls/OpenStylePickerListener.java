// Stand-in for the PDF SDK's open-the-style-picker listener of a style dialog: it reaches its dialog
// through its owner.
package com.soldebex.pdf.controls;

public final class OpenStylePickerListener implements StylePickerView.OnOpenPickerListener {
    public final Owner owner;

    public OpenStylePickerListener(StyleDialogController dialog) {
        this.owner = new Owner(dialog);
    }

    public static final class Owner {
        public final StyleDialogController dialog;

        Owner(StyleDialogController dialog) {
            this.dialog = dialog;
        }
    }
}
