package app.listeners;

import android.net.Uri;

import com.soldebex.filters.d_2;
import com.soldebex.pdf.controls.c0_2;

import operators.CreatedSingle;
import reactive.Emitter;
import reactive.SingleSource;

/**
 * Emits nothing when g1 is null or i1() is false, so subscribers get neither success nor error.
 */
public final class DocumentLoader implements SingleSource<d_2> {
    public final c0_2 controls;
    public final Uri uri;

    @Override
    public final void subscribe(Emitter<d_2> emitter) {
        if (this.controls.g1 != null) {
            if (this.controls.g1.isNativeHandleValid()) {
                try {
                    // Construction failures go to onError instead of being thrown; the cast
                    // requires a CreateEmitter.
                    d_2 documentFilter = new d_2(this.controls.g1.getContext(), this.uri, 0);
                    ((CreatedSingle.CreateEmitter) emitter).onSuccess(documentFilter);
                } catch (Exception ex) {
                    ((CreatedSingle.CreateEmitter) emitter).onError(ex);
                }
            }
        }
    }

    public DocumentLoader (
            c0_2 viewControlDialog,
            Uri uri) {
        this.controls = viewControlDialog;
        this.uri = uri;
    }

}
