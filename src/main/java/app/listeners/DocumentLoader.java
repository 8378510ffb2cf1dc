package app.listeners;

import android.net.Uri;

import com.soldebex.filters.DocumentFilter;
import com.soldebex.pdf.controls.ViewerTabFragment;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Emits nothing when pdfViewCtrl is null or isNativeHandleValid() is false, so subscribers get neither success nor error.
 */
public final class DocumentLoader implements SingleOnSubscribe<DocumentFilter> {
    public final ViewerTabFragment controls;
    public final Uri uri;

    @Override
    public final void subscribe(SingleEmitter<DocumentFilter> emitter) {
        if (this.controls.pdfViewCtrl != null) {
            if (this.controls.pdfViewCtrl.isNativeHandleValid()) {
                try {
                    // Construction failures go to onError instead of being thrown.
                    DocumentFilter documentFilter = new DocumentFilter(this.controls.pdfViewCtrl.getContext(), this.uri, 0);
                    emitter.onSuccess(documentFilter);
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        }
    }

    public DocumentLoader(
            ViewerTabFragment controls,
            Uri uri) {
        this.controls = controls;
        this.uri = uri;
    }

}
