/*
 * Each list update sets the heading to "Ppt files" and hands the list to filterDocuments with the
 * two suffixes and the new_ppt_svg drawable. The fragment's binding must exist when LiveData
 * delivers, or the update throws UninitializedPropertyAccessException.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import java.util.List;

import app.databinding.FileBrowserBaseBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fills AllDocumentFragment with PowerPoint files, matching both .ppt and .pptx.
 */
public final class PptListObserver implements Observer {
    public final AllDocumentFragment fragment;

    public PptListObserver(AllDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AllDocumentFragment fragment = this.fragment;
        // The raw Observer receives an Object, which is cast to List unchecked. A null value then
        // fails the not-null check below.
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FileBrowserBaseBinding binding = fragment.binding;
        if (binding != null) {
            binding.headingText.setText("Ppt files");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            fragment.filterDocuments(".ppt", ".pptx", R.drawable.new_ppt_svg, list);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
