package com.soldebex.pdf.controls;

import android.view.MotionEvent;

import tortevan.ReflowWebView;

/**
 * Stand-in for the PDF SDK's reflow tap handler, which this project lacks: a single tap on the
 * reflowed page shows or hides the viewer's toolbars.
 */
public class q1_2 implements Runnable {
    private final o1_2 controller;

    public q1_2(o1_2 controller, ReflowWebView webView, MotionEvent event) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.toolbarsShown = !controller.toolbarsShown;
    }
}
