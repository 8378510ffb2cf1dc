package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.adapter.DocumentListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Filters the main fragment's documents as the search text changes, matching any name that
 * contains the query regardless of case.
 */
public final class MainSearchListener implements SearchView.OnQueryTextListener {
    public final MainFragment mainFragment;
    public MainSearchListener(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        MainFragment fragment = mainFragment;
        Objects.requireNonNull(fragment);
        ArrayList<DocumentModel> searchList = new ArrayList<>();
            for (DocumentModel documentModel : fragment.documents) {
                String lowerName = documentModel.name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                // Both sides use Locale.ROOT so matching does not depend on the device language;
                // e.g. query "sli" matches "Slides.pptx".
                String lowerQuery = newText.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase(locale)");
                if (StringsKt.contains(lowerName, lowerQuery, false)) {
                    searchList.add(documentModel);
                }
        }
        // With no match the adapter shows the empty result, not the list shown before this
        // keystroke; only before the recents have come is there no adapter to empty.
        if (searchList.isEmpty() && fragment.adapter == null) {
            Log.d("noData", "no data found");
        } else {
            DocumentListAdapter documentListAdapter = fragment.adapter;
            if (documentListAdapter != null) {
                documentListAdapter.documents = searchList;
                documentListAdapter.notifyDataSetChanged();
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                // The helper above throws first; throw null only ends the branch for the compiler.
                throw null;
            }
        }
        return true;
    }
}
