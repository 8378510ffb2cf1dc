/*
 * Each emitted document list is filtered down to the entries whose names end in .ppt or .pptx, and
 * those entries replace the contents of the convert-to-PDF fragment's specificList. The fragment's
 * icon is also set to the PowerPoint drawable. The list written here is the one
 * ConvertToPdfSearchListener later filters.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertToPdfFragment;

import java.util.ArrayList;
import java.util.List;

public final class ConvertToPdfObserver implements Observer {

    public final ConvertToPdfFragment fragment;
    public ConvertToPdfObserver(ConvertToPdfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ConvertToPdfFragment convertToPdfFragment = fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(convertToPdfFragment, "convertToPdfFragment");
        Intrinsics.checkNotNullExpressionValue(list, "it");
        Log.d("listSize", Intrinsics.stringPlus("size= ", list.size()));
        convertToPdfFragment.iconRes = R.drawable.new_ppt_svg;
        ArrayList<DocumentModel> specificList = convertToPdfFragment.specificList;
        // specificList must already be set when a list is emitted; otherwise an
        // UninitializedPropertyAccessException naming it is thrown and nothing is kept.
        if (specificList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("specificList");
            throw null;
        }
        ArrayList matches = new ArrayList();
        for (Object element : list) {
            DocumentModel document = (DocumentModel) element;
            // Passing false makes the suffix test case-sensitive, so "deck.pptx" matches but
            // "DECK.PPTX" does not. Both suffixes are tested because ".pptx" does not end in
            // ".ppt".
            if (StringsKt.endsWith(document.name, ".ppt", false) || StringsKt.endsWith(document.name, ".pptx", false)) {
                matches.add(element);
            }
        }
        // The matches replace what specificList held, so a second emission does not add them again.
        specificList.clear();
        specificList.addAll(matches);
    }
}
