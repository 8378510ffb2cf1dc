/*
 * As the search text changes, the convert-to-PDF fragment's specificList is filtered and the
 * matches are shown through the fragment's documentAdapter. A name matches when, after both name
 * and query are lowercased with Locale.ROOT, the name contains the query, so an empty query
 * matches every entry. Only the adapter's items are replaced and specificList itself is never
 * changed, so widening the query brings entries back.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.adapter.FileListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertToPdfFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class ConvertToPdfSearchListener implements SearchView.OnQueryTextListener {
    public final ConvertToPdfFragment fragment;
    public ConvertToPdfSearchListener(ConvertToPdfFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // happens only on text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        ConvertToPdfFragment convertToPdfFragment = fragment;
        Objects.requireNonNull(convertToPdfFragment);
        ArrayList<DocumentModel> searchList = new ArrayList<>();
        ArrayList<DocumentModel> specificList = convertToPdfFragment.specificList;
        if (specificList != null) {
            for (DocumentModel documentModel : specificList) {
                String lowerName = documentModel.name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                // Locale.ROOT keeps the comparison independent of the device language. Example:
                // query "Q1" becomes "q1" and matches "Q1_deck.pptx" through "q1_deck.pptx".
                String lowerQuery = newText.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase(locale)");
                if (StringsKt.contains(lowerName, lowerQuery, false)) {
                    searchList.add(documentModel);
                }
            }
            // An empty result empties the adapter too, so no earlier item stays visible.
            if (searchList.isEmpty() && convertToPdfFragment.documentAdapter == null) {
                Log.d("noData", "no data found");
            } else {
                FileListAdapter fileListAdapter = convertToPdfFragment.documentAdapter;
                if (fileListAdapter != null) {
                    // The adapter is handed the new list object, and notifyDataSetChanged redraws
                    // all rows from it.
                    fileListAdapter.items = searchList;
                    fileListAdapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                    throw null;
                }
            }
            // Returning true tells the SearchView that the text change was handled.
            return true;
        } else {
            // Typing a search before specificList is set throws here rather than showing an empty
            // result.
            Intrinsics.throwUninitializedPropertyAccessException("specificList");
            throw null;
        }
    }}
