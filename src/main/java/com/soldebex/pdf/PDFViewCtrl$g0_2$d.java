package com.soldebex.pdf;

import android.content.DialogInterface;

public final class PDFViewCtrl$g0_2$d implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
