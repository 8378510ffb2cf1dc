package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.n_2;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;

import app.adapter.DocumentListAdapter;
import interfaces.ItemClickListener;
import app.databinding.SearchToolbarBaseBindingAlt2;
import app.documents2.ExecuteAsyncTaskCoroutine;
import documents.FinishCallback;
import app.documents2.OpenDocumentCoroutine;
import documents.StartCallback;
import documents.SuccessCallback;
import app.model.DocumentModel;
import app.ui.listeners.FavouriteBackClickListener;
import app.ui.listeners.FavouriteListObserver;
import app.ui.listeners.FavouriteMenuListener;
import app.ui.listeners.FavouriteSearchListener;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import ff.l_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import of.i0_2;

import tf.m_2;

/**
 * Shows favourite documents from the shared view model. Menu clicks open the favourites popup;
 * item clicks open the file.
 */
public final class FavouriteFragment extends Fragment implements ItemClickListener {
    public SearchToolbarBaseBindingAlt2 binding;
    public DocumentListAdapter adapter;
    /**
     * Created with the fragment, not with each view, so its contents persist when this same
     * instance recreates its view.
     */
    public ArrayList<DocumentModel> specificList = new ArrayList<>();
    public static final int DEFAULT_POSITION = 0;
    public View rootView;
    public final ViewModelLazy viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class), new FavouriteStoreProvider(this),
            new FavouriteExtrasProvider(this), new FavouriteFactoryProvider(this));

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = (SearchToolbarBaseBindingAlt2) DataBindingUtil.c(
                inflater,
                R.layout.fragment_favourite,
                container
        );

        rootView = binding.B;

        // The favourites observer is registered only when this check passes. Otherwise no
        // favourites updates reach this fragment.
        if (s0()) {
            getViewModel().favouriteFiles.observe(o0(), new FavouriteListObserver(this));
        }

        binding.searchView.setOnQueryTextListener(new FavouriteSearchListener(this));
        binding.backImage.setOnClickListener(new FavouriteBackClickListener(this));


        return rootView;

    }

    /**
     * Reading the value creates the activity-scoped view model on first use. The fragment must be
     * attached at that time.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public void onItemMenuClick(final DocumentModel file, final int position, final View view) {
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        // Uses the favourites menu resource, not the general popup menu used by the converted PDF
        // list.
        popup.getMenuInflater().inflate(R.menu.fav_popup_menu, popup.b);
        // The file and position go to the listener, so the action applies to the clicked row.
        popup.e = new FavouriteMenuListener(this, file, position);
        popup.c();
    }


    /**
     * Opens the file directly, without the DocumentUtils click step that the other list fragments
     * run first.
     */
    @Override
    public void onItemClick(final DocumentModel file) {
        Context context = U0();
        String path = file.path;
        StartCallback startCallback = new StartCallback(context, path);
        OpenDocumentCoroutine openTask = new OpenDocumentCoroutine(context, path, null);
        FinishCallback finishCallback = FinishCallback.INSTANCE;
        SuccessCallback successCallback = SuccessCallback.INSTANCE;
        uf.c_2 dispatcher = i0_2.a;
        // Runs the open task on the main dispatcher scope
        n_2.f(g0.a_2.c(m_2.a), null, 0, new ExecuteAsyncTaskCoroutine(startCallback, (l_2) successCallback, openTask, (l_2) finishCallback, null), 3);
    }
}
