package com.soldebex.pdf.controls;

import android.view.MotionEvent;

import tortevan.ReflowWebView;

/**
 * Stand-in for the PDF SDK's reflow tap handler, which this project lacks: a single tap on the
 * reflowed page shows or hides the viewer's toolbars.
 */
public class ReflowTapHandler implements Runnable {
    private final ReflowController controller;

    public ReflowTapHandler(ReflowController controller, ReflowWebView webView, MotionEvent event) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.toolbarsShown = !controller.toolbarsShown;
    }
}
