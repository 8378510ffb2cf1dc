package com.soldebex.pdf;

public final class PDFViewCtrl$x0_2$a implements Runnable {
    public PDFViewCtrl.x0_2 u;

    public PDFViewCtrl$x0_2$a(PDFViewCtrl.x0_2 notifier) {
        this.u = notifier;
    }

    @Override
    public final void run() {
        PDFViewCtrl viewCtrl = this.u.c.get();
        // The view may already be gone, and then nothing runs.
        if (viewCtrl == null) {
            return;
        }
        if (!viewCtrl.u2.b && !viewCtrl.l0) {
            this.u.d();
        }
    }
}
