/*
 * Rebuilds a list screen's presentation list each time the view model emits files. When the screen
 * was opened with file type "pptx", it keeps the names ending in .ppt or .pptx, copies them into
 * the fragment's specificList and shows their count in the toolbar title. For any other file type
 * it only logs the list size and changes nothing on the fragment.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListFragment;

import app.databinding.FragmentListBaseBinding;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observer for one list screen, fed each time the view model emits files.
 */
public final class PptFilesObserver implements Observer {

    public final ListFragment fragment;

    public PptFilesObserver(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ListFragment fragment = this.fragment;
        List<DocumentModel> it = (List<DocumentModel>) obj;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullExpressionValue(it, "it");

        Log.d("listSize", Intrinsics.stringPlus("size= ", Integer.valueOf(it.size())));
        // The screen arguments are read on each emission, and fileType must equal "pptx" exactly.
        if (Intrinsics.areEqual(fragment.args.getValue().fileType, "pptx")) {
            // The presentation icon id is stored on the fragment.
            fragment.iconResId = R.drawable.new_ppt_svg;
            ArrayList<DocumentModel> specificList = fragment.specificList;
            if (specificList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("specificList");
                throw null;
            }

            ArrayList filtered = new ArrayList();
            for (Object element : it) {
                String name = ((DocumentModel) element).name;
                // Because the flag is false, the suffix test is case-sensitive. "deck.pptx"
                // matches, "DECK.PPTX" does not.
                if ((StringsKt.endsWith(name, ".ppt", false) || StringsKt.endsWith(name, ".pptx", false))) {
                    filtered.add(element);
                }
            }

            // Matches replace what specificList held, so re-emitting the same list adds nothing.
            specificList.clear();
            specificList.addAll(filtered);

            // binding must be set by now. Otherwise this throws after specificList has already
            // been changed.
            FragmentListBaseBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            Toolbar toolbar = binding.toolbar;
            StringBuilder title = new StringBuilder("PPT Reader (");
            ArrayList<DocumentModel> currentList = fragment.specificList;
            if (currentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("specificList");
                throw null;
            }
            // The title counts the matches. For example, 2 presentations give "PPT Reader (2)".
            toolbar.setTitle(title.append(currentList.size()).append(')').toString());
        }
    }
}
