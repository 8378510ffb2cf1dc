package com.soldebex.pdf;

import android.view.View;

public final class PDFViewCtrl$g0_2$b$a implements View.OnClickListener {
    public PDFViewCtrl$g0_2$b u;

    public PDFViewCtrl$g0_2$b$a(PDFViewCtrl$g0_2$b showListener) {
        this.u = showListener;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the click to PDFViewCtrl.g0_2.a on the owning object.
        PDFViewCtrl.g0_2.a(this.u.this$1);
    }
}
