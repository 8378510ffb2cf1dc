package app.listeners;

import com.soldebex.pdf.controls.o1_2;

import tortevan.ReflowWebView;

/** The reflow view's text selection: the controller that shows it and the page selected on. */
public final class ReflowTextSelectionHandler implements ReflowWebView.TextSelectionCallback {
    public final o1_2 reflowControl;
    public final int page;

    public ReflowTextSelectionHandler(o1_2 reflowControl, int page) {
        this.reflowControl = reflowControl;
        this.page = page;
    }
}
