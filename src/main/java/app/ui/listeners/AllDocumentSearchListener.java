/*
 * Filters the all-documents screen's list as the user types in a SearchView. Each text change
 * scans the fragment's specificList, keeps the documents whose name contains the query regardless
 * of case, and hands the matches to the fragment's adapter, which then redraws in full. Both
 * specificList and adapter are read from the fragment on every change, so they must be set before
 * typing starts.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import app.adapter.AllFilesListAdapter;
import app.model.DocumentModel;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AllDocumentSearchListener implements SearchView.OnQueryTextListener {
    public final AllDocumentFragment fragment;

    public AllDocumentSearchListener(AllDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        AllDocumentFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        ArrayList<DocumentModel> matches = new ArrayList<>();
        ArrayList<DocumentModel> specificList = fragment.specificList;
        if (specificList != null) {
            for (DocumentModel documentModel : specificList) {
                String name = documentModel.name;
                // Locale.ROOT keeps case folding the same on every device locale. For example,
                // query "Rep" and name "Q1 Report.pptx" lower to "rep" and "q1 report.pptx", which
                // match. An empty query is contained in every name, so it brings back the whole
                // list.
                Locale locale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String lowerName = name.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                String lowerQuery = newText.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase(locale)");
                if (StringsKt.contains(lowerName, lowerQuery, false)) {
                    matches.add(documentModel);
                }
            }
            // Every result, an empty one too, replaces the adapter's current items.
            if (matches.isEmpty() && fragment.adapter == null) {
                // Reached only when nothing matched and no adapter exists yet. A non-empty result
                // with no adapter throws instead.
                Log.d("noData", "no data found");
            } else {
                AllFilesListAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.items = matches;
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                    throw null;
                }
            }
            // true marks the text change as handled.
            return true;
        }
        // A null specificList ends here, because the Kotlin helper always throws and the line
        // after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("specificList");
        throw null;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // false leaves a submit to SearchView's default handling, since filtering already happens
        // on each text change.
        return false;
    }
}
