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

    public PptListObserver(AllDocumentFragment pptFragment) {
        this.fragment = pptFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AllDocumentFragment pptFragment = this.fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(pptFragment, "this$0");
        FileBrowserBaseBinding fileBrowserBasebinding = pptFragment.binding;
        if (fileBrowserBasebinding != null) {
            // Set before the null check, so a null emission updates the heading and then fails.
            fileBrowserBasebinding.headingText.setText("Ppt files");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            pptFragment.filterDocuments(".ppt", ".pptx", R.drawable.new_ppt_svg, list);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
