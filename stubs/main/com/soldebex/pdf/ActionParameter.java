package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's ActionParameter, which this project lacks: the action passed to
 * PDFViewCtrl.executeAction.
 */
public class ActionParameter {
    public final Action action;
    public final long handle;

    public ActionParameter(Action action) {
        this.action = action;
        this.handle = action.handle;
    }
}
