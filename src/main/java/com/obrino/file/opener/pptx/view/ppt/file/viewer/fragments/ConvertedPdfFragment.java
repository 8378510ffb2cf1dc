/*
 * Shows a searchable single-column list of PDFs that the shared view model loads as converted
 * output. onCreateView fills specificList once from loadConvertedPdfs and then wraps it in an
 * AllFilesListAdapter. The row menu opens a popup whose listener receives the file and its
 * position. Tapping a row records it as recent and opens it through a coroutine on the main
 * dispatcher.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.AllFilesListAdapter;
import interfaces.ItemClickListener;
import app.databinding.FragmentConvertedPdfBaseBinding;
import app.documents2.DocumentUtils;
import app.documents2.ExecuteAsyncTaskCoroutine;
import utils.OpenProgressCallback;
import app.documents2.OpenDocumentCoroutine;
import utils.OpenStartCallback;
import utils.OpenSuccessCallback;
import app.model.DocumentModel;
import app.ui.listeners.ConvertedPdfBackClickListener;
import app.ui.listeners.ConvertedPdfMenuListener;
import app.ui.listeners.ConvertedPdfSearchListener;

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


public final class ConvertedPdfFragment extends Fragment implements ItemClickListener {
    public FragmentConvertedPdfBaseBinding binding;

    public AllFilesListAdapter documentAdapter;
    public ArrayList<DocumentModel> specificList;

    public static final int INITIAL_INDEX = 0;
    public View myView;
    /**
     * Scoped to the activity's ViewModelStore through the three providers. It is therefore the
     * same MainViewModel instance seen by other fragments of this activity that use the same
     * scoping.
     */
    public final Lazy<MainViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class), new ConvertedPdfStoreProvider(this),
            new ConvertedPdfExtrasProvider(this), new ConvertedPdfFactoryProvider(this));


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToParent is false because the fragment manager attaches the returned root to the
        // container.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_converted_pdf,
                container,
                false
        );

        myView = binding.getRoot();

        binding.toolbar.setTitle("Converted pdf");

        binding.searchView.setOnQueryTextListener(new ConvertedPdfSearchListener(this));
        binding.backImage.setOnClickListener(new ConvertedPdfBackClickListener(this));


        // Loaded once per view creation and not observed, so the list reflects the files present
        // when the view was built. It is rebuilt from scratch if the view is recreated.
        specificList = new ArrayList<>();
        specificList.addAll(getViewModel().loadConvertedPdfs(requireContext()));

        // A span count of one gives a single vertical column.
        binding.recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(),1)
        );

        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter wraps specificList, which the menu's delete and share act on.
        documentAdapter = new AllFilesListAdapter(requireContext(), this, specificList);

        binding.recyclerView.setAdapter(
               documentAdapter
        );

        return myView;
    }


    /**
     * Resolves the lazy view model on the first call; later calls return the same instance.
     */
    public final MainViewModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * Anchors the popup to the tapped row's view and passes the file and its position on to the
     * menu listener.
     */
    @Override
    public void onItemMenuClick(final DocumentModel file, final int position, final View view) {
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new ConvertedPdfMenuListener(this, file, position));
        popup.show();
    }

    @Override
    public void onItemClick(DocumentModel file) {
        // Records the file as recent before the open coroutine starts.
        DocumentUtils.instance.observeRecent(this, getViewModel(), file);
        Context context = requireContext();
        String path = file.path;
        // Start and open objects are made per tap from the path, while the progress and success
        // callbacks are shared singletons.
        OpenStartCallback startCallback = new OpenStartCallback(context, path);
        OpenDocumentCoroutine openTask = new OpenDocumentCoroutine(context, path);
        OpenProgressCallback finishCallback = OpenProgressCallback.INSTANCE;
        OpenSuccessCallback successCallback = OpenSuccessCallback.INSTANCE;
        // Runs the open task on the main dispatcher scope
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExecuteAsyncTaskCoroutine(startCallback, successCallback, openTask, finishCallback));
    }
}
