package app.listeners;

import android.net.Uri;

import com.soldebex.filters.DocumentFilter;
import com.soldebex.pdf.controls.c0_2;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Emits nothing when g1 is null or i1() is false, so subscribers get neither success nor error.
 */
public final class DocumentLoader implements SingleOnSubscribe<DocumentFilter> {
    public final c0_2 controls;
    public final Uri uri;

    @Override
    public final void subscribe(SingleEmitter<DocumentFilter> emitter) {
        if (this.controls.g1 != null) {
            if (this.controls.g1.isNativeHandleValid()) {
                try {
                    // Construction failures go to onError instead of being thrown.
                    DocumentFilter documentFilter = new DocumentFilter(this.controls.g1.getContext(), this.uri, 0);
                    emitter.onSuccess(documentFilter);
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        }
    }

    public DocumentLoader(
            c0_2 controls,
            Uri uri) {
        this.controls = controls;
        this.uri = uri;
    }

}
