/*
 * Marks a document favourite once the one stored row for its path is delivered through
 * observeOnce. A null value means no row exists, so the model is flagged and inserted. A row
 * already flagged only shows "Already marked favourite" and returns. Otherwise the stored row's
 * favourite status is updated by its path. Both changing paths end with the "Marked favourite"
 * toast.
 */
package app.documents2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class FavouriteObserver implements Observer {
    public final Fragment fragment;
    public final DocumentModel documentModel;
    public final MainViewModel viewModel;

    public FavouriteObserver(Fragment fragment, DocumentModel documentModel, MainViewModel viewModel) {
        this.fragment = fragment;
        this.documentModel = documentModel;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object value) {
        Fragment fragment = this.fragment;
        DocumentModel documentModel = this.documentModel;
        MainViewModel viewModel = this.viewModel;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");

        if (value != null) {
            // The value is cast to DocumentModel, so the LiveData is expected to carry
            // DocumentModel rows or null.
            if (((DocumentModel) value).favourite) {
                DocumentUtils.instance.showToast(fragment.requireContext(), Intrinsics.stringPlus("Already marked favourite ", documentModel.name));
                return;
            } else {
                viewModel.updateFavouriteStatus(((DocumentModel) value).path, true);
            }
        } else {
            // The caller's own model object is changed before the insert, so it also reads
            // favourite = true afterwards.
            documentModel.favourite = true;
            viewModel.addDocumentToDb(documentModel);
        }
        DocumentUtils.instance.showToast(fragment.requireContext(), Intrinsics.stringPlus("Marked favourite ", documentModel.name));
    }
}
