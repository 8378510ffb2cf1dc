/*
 * Each emission of the favourites list rebuilds the favourites screen. The fragment's
 * favouriteList takes the new contents, and the toolbar title shows their count. The RecyclerView
 * gets a one-column grid, a default animator and a new DocumentListAdapter over favouriteList.
 * That adapter is stored in dbDocumentAdapter, which the favourites search and menu listeners
 * read, so those listeners depend on at least one emission having arrived.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.DocumentListAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.FragmentFavouriteBaseBinding;
import app.model.DocumentModel;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.FavouriteFragment;

import java.util.ArrayList;
import java.util.List;

public final class FavouriteListObserver implements Observer {
    public final FavouriteFragment fragment;

    public FavouriteListObserver(FavouriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        FavouriteFragment favouriteFragment = fragment;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(favouriteFragment, "favouriteFragment");
        Intrinsics.checkNotNullExpressionValue(list, "it");
        // Clearing before adding keeps the fragment's own list object while replacing its
        // contents, so each emission replaces rather than appends.
        favouriteFragment.favouriteList.clear();
        favouriteFragment.favouriteList.addAll(list);
        FragmentFavouriteBaseBinding binding = favouriteFragment.binding;

        if (binding != null) {
            // Example: three favourites give the title "Favourites (3)". The count is taken after
            // the list is replaced.
            binding.toolbar.setTitle(Intrinsics.stringPlus("Favourites (", favouriteFragment.favouriteList.size()) + ')');
            ArrayList<DocumentModel> favourites = favouriteFragment.favouriteList;
            binding = favouriteFragment.binding;
            if (binding != null) {
                // A span count of 1 lays the grid out as a single column. The layout manager and
                // animator are set again on every emission.
                binding.recyclerView.setLayoutManager(new GridLayoutManager(
                        favouriteFragment.getContext(), 1));
                binding = favouriteFragment.binding;
                if (binding != null) {
                    binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // The adapter is built over favouriteList itself. A search later swaps its documents
            // for a filtered list, and the next emission builds a fresh adapter that shows all
            // favourites again.
            final DocumentListAdapter documentListAdapter =
                    new DocumentListAdapter(favouriteFragment.requireContext(), favouriteFragment,
                            favourites);
            // Storing the adapter is what lets FavouriteSearchListener and FavouriteMenuListener
            // reach the rows now on screen.
            favouriteFragment.dbDocumentAdapter = documentListAdapter;
            binding = favouriteFragment.binding;

            if (binding != null) {
                binding.recyclerView.setAdapter(documentListAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
