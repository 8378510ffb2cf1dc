package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import java.util.List;

import app.databinding.FileBrowserBaseBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fills AllDocumentFragment with text files when the file list changes.
 */
public final class TextFilesObserver implements Observer {
    public final AllDocumentFragment fragment;

    public TextFilesObserver(AllDocumentFragment pptFragment) {
        this.fragment = pptFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AllDocumentFragment pptFragment = this.fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(pptFragment, "this$0");
        FileBrowserBaseBinding fileBrowserBasebinding = pptFragment.binding;
        if (fileBrowserBasebinding != null) {
            // The heading is set before the null check below, so a null emission changes the
            // heading and then fails.
            fileBrowserBasebinding.headingText.setText("Text files");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // Both extension arguments are .txt, whereas the PPT observers pass .ppt and .pptx.
            pptFragment.filterDocuments(".txt", ".txt", R.drawable.new_ppt_svg, list);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
