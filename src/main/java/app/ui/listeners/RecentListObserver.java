/*
 * Rebuilds the main screen's recent-documents list each time the LiveData emits. The fragment's
 * documents list is cleared and refilled with the new items. Then a one-column grid layout, a
 * default item animator and a fresh DocumentListAdapter over that same list are installed on the
 * recycler view, and the adapter is also stored on the fragment.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DocumentListAdapter;
import app.databinding.MainBinding;
import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class RecentListObserver implements Observer {
    public final MainFragment fragment;

    public RecentListObserver(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MainFragment mainFragment = this.fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        Intrinsics.checkNotNullExpressionValue(list, "it");
        // documents is changed in place rather than replaced, so any holder of this list object,
        // earlier adapters included, sees the new contents.
        mainFragment.documents.clear();
        mainFragment.documents.addAll(list);
        ArrayList<DocumentModel> documents = mainFragment.documents;
        MainBinding mainBinding = mainFragment.binding;
        if (mainBinding != null) {
            // A GridLayoutManager with span count 1 lays the items out as a single column.
            mainBinding.content.recyclerView.setLayoutManager(new GridLayoutManager(mainFragment.getContext(), 1));
            MainBinding mainBinding2 = mainFragment.binding;
            if (mainBinding2 != null) {
                mainBinding2.content.recyclerView.setItemAnimator(new DefaultItemAnimator());
                DocumentListAdapter adapter = new DocumentListAdapter(mainFragment.requireContext(), mainFragment, documents);
                // Stored on the fragment so that other code reaches the adapter that is currently
                // shown.
                mainFragment.adapter = adapter;
                MainBinding mainBinding3 = mainFragment.binding;
                if (mainBinding3 != null) {
                    mainBinding3.content.recyclerView.setAdapter(adapter);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
