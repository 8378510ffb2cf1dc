package app.listeners;

import com.soldebex.pdf.controls.AnnotationList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ClearOutlineSelectionConsumer implements Consumer {
    public final AnnotationList controls;

    @Override
    public final void accept(Object dispObj) {
        Disposable disp = (Disposable) dispObj;

        // rows is cleared on every Disposable received; any other type throws ClassCastException.
        controls.rows.clear();
    }

    public ClearOutlineSelectionConsumer(AnnotationList controls) {
        this.controls = controls;
    }
}
