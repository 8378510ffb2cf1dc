/*
 * Filters a list screen's documents as the search text changes. It keeps each entry of the
 * fragment's specificList whose lower-cased name contains the lower-cased query, and makes those
 * matches the adapter's items. specificList is only read, never changed, so clearing the query
 * shows every document again.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListFragment;

import app.adapter.AllFilesListAdapter;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentSearchListener implements SearchView.OnQueryTextListener {

    public final ListFragment fragment;

    public DocumentSearchListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        ListFragment fragment = this.fragment;

        Objects.requireNonNull(fragment);
        ArrayList<DocumentModel> filtered = new ArrayList<>();

        ArrayList<DocumentModel> specificList = fragment.specificList;
        if (specificList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("specificList");
            throw null;
        }

        for (DocumentModel model : specificList) {
            String name = model.name;
            // Locale.ROOT keeps case folding the same on every device. For example, a Turkish
            // default locale would otherwise lower "I" to a dotless i.
            Locale root = Locale.ROOT;

            Intrinsics.checkNotNullExpressionValue(root, "ROOT");

            String nameLower = name.toLowerCase(root);
            Intrinsics.checkNotNullExpressionValue(nameLower, "this as java.lang.String).toLowerCase(locale)");

            // The query is lowered once per document, with the same result each time.
            String queryLower = newText.toLowerCase(root);
            Intrinsics.checkNotNullExpressionValue(queryLower, "this as java.lang.String).toLowerCase(locale)");

            // This is a plain substring test. Query "rep" keeps "Report.pdf" because "report.pdf"
            // contains "rep", and an empty query matches every name.
            if (StringsKt.contains(nameLower, queryLower, false)) {
                filtered.add(model);
            }
        }

        // When nothing matches, the adapter shows an empty list rather than the previous results.
        if (filtered.isEmpty() && fragment.documentAdapter == null) {
            // This line is reached only when there are no matches and no adapter yet. In every
            // other case the else branch runs, and there a missing adapter throws.
            Log.d("noData", "no data found");
        } else {
            AllFilesListAdapter documentAdapter = fragment.documentAdapter;
            if (documentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                throw null;
            }

            // The adapter's items field is replaced by the new list object, then the whole list is
            // redrawn.
            documentAdapter.items = filtered;
            documentAdapter.notifyDataSetChanged();
        }

        return true;
    }
}
