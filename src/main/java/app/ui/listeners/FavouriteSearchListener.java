/*
 * As the search text changes, the favourites screen's favouriteList is filtered and the matches
 * are pushed into dbDocumentAdapter. A favourite matches when its lowercased name contains the
 * lowercased query, both using Locale.ROOT, so an empty query shows every favourite. favouriteList
 * itself is left intact, so the next keystroke always filters the full set.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.adapter.DocumentListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.FavouriteFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class FavouriteSearchListener implements SearchView.OnQueryTextListener {
    public final FavouriteFragment fragment;
    public FavouriteSearchListener(FavouriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        FavouriteFragment favouriteFragment = fragment;
        Objects.requireNonNull(favouriteFragment);
        ArrayList<DocumentModel> searchList = new ArrayList<>();
            // favouriteList is never null here because FavouriteListObserver clears and refills
            // that same object, so no uninitialized check is needed.
            for (DocumentModel documentModel : favouriteFragment.favouriteList) {
                String lowerName = documentModel.name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                String lowerQuery = newText.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase(locale)");
                // Example: query "Plan" matches "Q3_plan.pptx", since both sides compare as
                // lowercase.
                if (StringsKt.contains(lowerName, lowerQuery, false)) {
                    searchList.add(documentModel);
                }
            }
        // No matches empties the adapter too, so no previous favourite stays on screen; only
        // before the favourites have come is there no adapter to empty.
        if (searchList.isEmpty() && favouriteFragment.dbDocumentAdapter == null) {
            Log.d("noData", "no data found");
        }else {
            DocumentListAdapter documentListAdapter = favouriteFragment.dbDocumentAdapter;
            if (documentListAdapter != null) {
                // The adapter's documents become the result list, and notifyDataSetChanged rebinds
                // all rows.
                documentListAdapter.documents = searchList;
                documentListAdapter.notifyDataSetChanged();
            }else {
                Intrinsics.throwUninitializedPropertyAccessException("dbDocumentAdapter");
                throw null;
            }
        }
    // Returning true reports the text change as handled.
    return true;
    }}
