/*
 * Each update of the file list titles the all-documents screen "Text files" and passes the list to
 * filterDocuments, with ".txt" in both suffix slots and the new_ppt_svg drawable.
 * ItemActionClickListener attaches it in place of the screen's earlier file-list observers.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import java.util.List;

import app.databinding.FileBrowserBaseBinding;
import kotlin.jvm.internal.Intrinsics;

public final class TextFilesObserver implements Observer {
    public final AllDocumentFragment fragment;

    public TextFilesObserver(AllDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AllDocumentFragment fragment = this.fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FileBrowserBaseBinding binding = fragment.binding;
        if (binding != null) {
            binding.headingText.setText("Text files");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            fragment.filterDocuments(".txt", ".txt", R.drawable.new_ppt_svg, list);
            return;
        }
        // A null binding when LiveData delivers throws here, and the list is left as it was.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
