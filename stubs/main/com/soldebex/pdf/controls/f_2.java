// Stand-in for the PDF SDK's open-the-style-picker listener of a style dialog (the SDK's short name
// kept): it reaches its dialog through a, as the SDK's compiled listener does (this$0).
package com.soldebex.pdf.controls;

public final class f_2 implements StylePickerView.b_2 {
    public final Owner a;

    public f_2(b_2 dialog) {
        this.a = new Owner(dialog);
    }

    public static final class Owner {
        public final b_2 this$0;

        Owner(b_2 dialog) {
            this.this$0 = dialog;
        }
    }
}
