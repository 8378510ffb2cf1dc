package app.listeners;

import com.soldebex.pdf.controls.c0_2;

import io.reactivex.functions.Consumer;
import tortevan.Logger;

public final class ErrorReportConsumer implements Consumer {
    public final c0_2 controls;

    @Override
    public final void accept(Object errorObject) {
        // Throws ClassCastException on a non-Throwable; wrapping lets any Throwable be reported as
        // an Exception.
        Throwable error = (Throwable) errorObject;
        Logger.getInstance().reportException(new Exception(error));
        this.controls.P1(1);
    }

    public ErrorReportConsumer(c0_2 controls) {
        this.controls = controls;
    }
}
