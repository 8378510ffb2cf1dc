/*
 * Reacts to each new file list by titling the all-documents screen "Pdf files" and handing the
 * list to the fragment's filterDocuments with the PDF suffix and icon. ItemSelectClickListener
 * attaches it in place of the screen's other file-list observers.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import java.util.List;

import app.databinding.FileBrowserBaseBinding;
import kotlin.jvm.internal.Intrinsics;

public final class PdfFilesObserver implements Observer {
    public final AllDocumentFragment fragment;

    public PdfFilesObserver(AllDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AllDocumentFragment fragment = this.fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FileBrowserBaseBinding binding = fragment.binding;
        if (binding != null) {
            binding.headingText.setText("Pdf files");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // The same ".pdf" fills both suffix slots, while PptListObserver passes two different
            // suffixes.
            fragment.filterDocuments(".pdf", ".pdf", R.drawable.ic_pdf, list);
            return;
        }
        // A null binding at delivery time throws here.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
