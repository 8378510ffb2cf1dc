package app.listeners;

import com.soldebex.pdf.controls.ReflowController;

import tortevan.ReflowWebView;

/** The reflow view's text selection: the controller that shows it and the page selected on. */
public final class ReflowTextSelectionHandler implements ReflowWebView.TextSelectionCallback {
    public final ReflowController reflowControl;
    public final int page;

    public ReflowTextSelectionHandler(ReflowController reflowControl, int page) {
        this.reflowControl = reflowControl;
        this.page = page;
    }
}
