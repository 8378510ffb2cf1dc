/*
 * Shows the user's favourite documents, driven by the shared view model's favouriteFiles LiveData
 * through FavouriteListObserver. It also offers search, back navigation and a per-row popup built
 * from fav_popup_menu. Tapping a row opens the document through a main-dispatcher coroutine,
 * without the observeRecent call the other two screens make first.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.adapter.DocumentListAdapter;
import interfaces.ItemClickListener;
import app.databinding.FragmentFavouriteBaseBinding;
import app.documents2.ExecuteAsyncTaskCoroutine;
import utils.OpenProgressCallback;
import app.documents2.OpenDocumentCoroutine;
import utils.OpenStartCallback;
import utils.OpenSuccessCallback;
import app.model.DocumentModel;
import app.ui.listeners.FavouriteBackClickListener;
import app.ui.listeners.FavouriteListObserver;
import app.ui.listeners.FavouriteMenuListener;
import app.ui.listeners.FavouriteSearchListener;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


public final class FavouriteFragment extends Fragment implements ItemClickListener {
    public FragmentFavouriteBaseBinding binding;
    public DocumentListAdapter dbDocumentAdapter;
    /**
     * Created once with the fragment, so unlike specificList in the other screens it survives view
     * recreation.
     */
    public ArrayList<DocumentModel> favouriteList = new ArrayList<>();
    public static final int INITIAL_INDEX = 0;
    public View myView;
    /**
     * Lazily resolved against the activity's ViewModelStore, so favouriteFiles comes from the
     * MainViewModel instance shared by this activity's fragments that scope it this way.
     */
    public final Lazy<MainViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class), new FavouriteStoreProvider(this),
            new FavouriteExtrasProvider(this), new FavouriteFactoryProvider(this));

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToParent is false because the fragment manager attaches the root itself.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_favourite,
                container,
                false
        );

        myView = binding.getRoot();

        // Guards the first getViewModel call, which reaches requireActivity through the store and
        // factory providers and throws if no activity is attached.
        if (isAdded()) {
            // Tied to the view lifecycle owner, so the observer is dropped when the view is
            // destroyed and does not pile up when the view is recreated.
            getViewModel().favouriteFiles.observe(getViewLifecycleOwner(), new FavouriteListObserver(this));
        }

        binding.searchView.setOnQueryTextListener(new FavouriteSearchListener(this));
        binding.backImage.setOnClickListener(new FavouriteBackClickListener(this));


        return myView;

    }

    /**
     * Resolves the lazy view model on the first call and returns the same instance afterwards.
     */
    public final MainViewModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * Anchors the popup at the row's view and hands the file and its position to
     * FavouriteMenuListener.
     */
    @Override
    public void onItemMenuClick(final DocumentModel file, final int position, final View view) {
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        popup.getMenuInflater().inflate(R.menu.fav_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new FavouriteMenuListener(this, file, position));
        popup.show();
    }


    @Override
    public void onItemClick(final DocumentModel file) {
        // Builds the start and open objects from the file's path on each tap, while the progress
        // and success callbacks are shared singletons.
        Context context = requireContext();
        String path = file.path;
        OpenStartCallback startCallback = new OpenStartCallback(context, path);
        OpenDocumentCoroutine openTask = new OpenDocumentCoroutine(context, path);
        OpenProgressCallback finishCallback = OpenProgressCallback.INSTANCE;
        OpenSuccessCallback successCallback = OpenSuccessCallback.INSTANCE;
        // Runs the open task on the main dispatcher scope
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExecuteAsyncTaskCoroutine(startCallback, successCallback, openTask, finishCallback));
    }
}
