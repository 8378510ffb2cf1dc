/*
 * As the search text changes, the directory fragment's adpAllFilesDirList is filtered and the
 * matches are pushed into its documentsAdapter. The test is a substring test on names, with name
 * and query both lowercased using Locale.ROOT, so "DOC" finds "my_doc.pptx" and an empty query
 * keeps every file. The listing itself is never altered; only the adapter's items are swapped, so
 * clearing the query shows the whole folder again.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.adapter.AllFilesListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.DirectoryFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class DirectorySearchListener implements SearchView.OnQueryTextListener {

    public final DirectoryFragment fragment;
    public DirectorySearchListener(DirectoryFragment fragment) {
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

        DirectoryFragment directoryFragment = fragment;
        Objects.requireNonNull(directoryFragment);
        ArrayList<DocumentModel> searchList = new ArrayList<>();
        // The listing is read fresh on each keystroke, so a search typed after loadFiles has moved
        // to another folder filters the new folder.
        ArrayList<DocumentModel> dirList = directoryFragment.adpAllFilesDirList;
        if (dirList != null) {
            for (DocumentModel documentModel : dirList) {
                String lowerName = documentModel.name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                String lowerQuery = newText.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase(locale)");
                if (StringsKt.contains(lowerName, lowerQuery, false)) {
                    searchList.add(documentModel);
                }
            }
        }else {
            // With no listing yet, the search throws instead of showing nothing.
            Intrinsics.throwUninitializedPropertyAccessException("adpAllFilesDirList");
            throw null;
        }
        // With no matches the adapter shows the empty result, not the directory listing; only
        // before the first listing has come is there no adapter to empty.
        if (searchList.isEmpty() && directoryFragment.documentsAdapter == null) {
            Log.d("noData", "no data found");
        }else {
            AllFilesListAdapter allFilesListAdapter =
                    directoryFragment.documentsAdapter;
            if (allFilesListAdapter != null) {
                // The adapter takes the result list itself, and notifyDataSetChanged rebinds every
                // row.
                allFilesListAdapter.items = searchList;
                allFilesListAdapter.notifyDataSetChanged();
            }else {
                Intrinsics.throwUninitializedPropertyAccessException("documentsAdapter");
                throw null;
            }
        }
        return true;
    }
}
