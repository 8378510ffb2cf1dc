package com.soldebex.pdf;

/**
 * Stand-in for the viewer's text-search worker, which this project lacks: runs while PDFViewCtrl's
 * searches are pending and reports their end through the find-text progress handler. A result
 * arriving first interrupts it.
 */
public class SearchWorker implements Runnable {
    private final PDFViewCtrl ctrl;

    public SearchWorker(PDFViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (ctrl) {
                    if (ctrl.pendingFindCount <= 0) {
                        break;
                    }
                }
                Thread.sleep(50);
            }
            ctrl.findTextProgressHandler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            // a result arrived; its handler reports it
        }
    }
}
