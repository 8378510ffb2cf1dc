package com.soldebex.pdf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public final class PDFViewCtrl$g0_2$b implements DialogInterface.OnShowListener {
    public final PDFViewCtrl.g0_2 this$1;

    public PDFViewCtrl$g0_2$b(PDFViewCtrl.g0_2 dialog) {
        this.this$1 = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View view;
        AlertDialog alertDialog = this.this$1.this$0.j2;
        if (alertDialog != null) {
            view = alertDialog.getButton(-1);
        } else {
            view = null;
        }
        if (view != null) {
            view.setOnClickListener(new PDFViewCtrl$g0_2$b$a(this));
        }
    }
}
