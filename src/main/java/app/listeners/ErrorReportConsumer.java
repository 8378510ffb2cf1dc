/*
 * Handles a failed document open by wrapping the received Throwable in a new Exception for the
 * Logger, then calling onOpenFailed(1), the same code that DocumentConversionConsumer uses.
 */
package app.listeners;

import com.soldebex.pdf.controls.ViewerTabFragment;

import io.reactivex.functions.Consumer;
import tortevan.Logger;

public final class ErrorReportConsumer implements Consumer {
    public final ViewerTabFragment controls;

    @Override
    public final void accept(Object errorObject) {
        Throwable error = (Throwable) errorObject;
        Logger.getInstance().reportException(new Exception(error));
        this.controls.onOpenFailed(1);
    }

    public ErrorReportConsumer(ViewerTabFragment controls) {
        this.controls = controls;
    }
}
