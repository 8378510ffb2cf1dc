/*
 * As the search text changes, the converted PDFs are filtered by name and the matches are pushed
 * into the converted-PDF fragment's documentAdapter. Unlike the other search listeners here, this
 * one filters no list held by the fragment. On each change it asks the view model's
 * loadConvertedPdfs for a fresh list using the fragment's context, then keeps the names that
 * contain the query once both are lowercased with Locale.ROOT.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.adapter.AllFilesListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.model.DocumentModel;
import kotlin.text.StringsKt;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertedPdfFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class ConvertedPdfSearchListener implements SearchView.OnQueryTextListener {
    public final ConvertedPdfFragment fragment;

    public ConvertedPdfSearchListener(ConvertedPdfFragment fragment) {
    this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView; only text changes filter.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        ConvertedPdfFragment convertedPdfFragment = fragment;
        Objects.requireNonNull(convertedPdfFragment);
        ArrayList<DocumentModel> searchList = new ArrayList<>();
        // This runs on every text change, so the cost of loadConvertedPdfs is paid per keystroke.
        // requireContext throws if the fragment is not attached.
        ArrayList<DocumentModel> convertedPdfs = convertedPdfFragment.getViewModel().loadConvertedPdfs
                (convertedPdfFragment.requireContext());
        for (DocumentModel documentModel : convertedPdfs) {
            String lowerName = documentModel.name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
            String lowerQuery = newText.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase(locale)");
            // Example: query "Rep" becomes "rep" and matches "Q1_Report.pdf" through
            // "q1_report.pdf". An empty query matches every name.
            if (StringsKt.contains(lowerName, lowerQuery, false)) {
                searchList.add(documentModel);
            }
        }
        // No matches empties the adapter too, so no previous result stays visible.
        if (searchList.isEmpty() && convertedPdfFragment.documentAdapter == null) {
            Log.d("noData", "no data found");
        } else {
            AllFilesListAdapter allFilesListAdapter = convertedPdfFragment.documentAdapter;
            if (allFilesListAdapter != null) {
                allFilesListAdapter.items = searchList;
                allFilesListAdapter.notifyDataSetChanged();
            }
            else {
                // Once results or an adapter exist, a missing documentAdapter throws rather than
                // silently skipping the update.
                Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
                throw null;
            }
        }
        return true;
    }
}
