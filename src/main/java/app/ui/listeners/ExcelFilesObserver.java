/*
 * Reacts to each file list the view model emits by setting the all-documents screen's heading to
 * "Excel files" and asking the fragment to keep only the .xls and .xlsx entries. It follows the
 * same steps as WordFilesObserver, with other extensions and heading text.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import app.databinding.FileBrowserBaseBinding;
import app.model.DocumentModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ExcelFilesObserver implements Observer {

    public final AllDocumentFragment fragment;

    public ExcelFilesObserver(AllDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AllDocumentFragment fragment = this.fragment;
        // LiveData passes the value untyped, so this cast assumes the observed data is a list of
        // DocumentModel.
        List<DocumentModel> it = (List<DocumentModel>) obj;

        Intrinsics.checkNotNullParameter(fragment, "fragment");

        // binding must be set before the first emission, or the heading update throws.
        FileBrowserBaseBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        binding.headingText.setText("Excel files");
        Intrinsics.checkNotNullExpressionValue(it, "it");

        fragment.filterDocuments(".xls", ".xlsx", R.drawable.new_ppt_svg, it);
    }
}
