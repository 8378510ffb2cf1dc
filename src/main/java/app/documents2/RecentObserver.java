/*
 * Marks a document as recent when its stored row is delivered once, without toasts. A null value
 * means no row exists, so the model is flagged recent and inserted. A stored row not yet recent is
 * updated by its path, and a row already recent is left as it is.
 */
package app.documents2;

import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class RecentObserver implements Observer {
    public final MainViewModel viewModel;
    public final DocumentModel documentModel;

    public RecentObserver(MainViewModel viewModel, DocumentModel documentModel) {
        this.viewModel = viewModel;
        this.documentModel = documentModel;
    }

    @Override
    public final void onChanged(Object value) {
        MainViewModel viewModel = this.viewModel;
        DocumentModel documentModel = this.documentModel;

        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        if (value != null) {
            if (!((DocumentModel) value).recent)
                viewModel.updateRecentStatus(((DocumentModel) value).path, true);


        } else {
            // The model passed in is flagged here, so the caller's object changes too.
            documentModel.recent = true;
            viewModel.addDocumentToDb(documentModel);
        }
    }
}
