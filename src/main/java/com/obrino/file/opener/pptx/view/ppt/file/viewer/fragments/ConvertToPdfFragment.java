/*
 * Lists documents the user can convert to PDF in a searchable single column. onCreateView inflates
 * the layout, wires the search and back listeners, observes the shared view model's file list and
 * attaches a FileListAdapter over specificList. A row's menu opens the convert dialog. Tapping a
 * row records it as recent and then opens it through a coroutine on the main dispatcher.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.FileListAdapter;
import interfaces.ItemClickListener;
import app.databinding.SearchToolbarBaseBinding;
import app.documents2.DocumentUtils;
import app.documents2.ExecuteAsyncTaskCoroutine;
import utils.OpenProgressCallback;
import app.documents2.OpenDocumentCoroutine;
import utils.OpenStartCallback;
import utils.OpenSuccessCallback;
import app.model.DocumentModel;
import app.ui.listeners.ConvertToPdfBackClickListener;
import app.ui.listeners.ConvertToPdfObserver;
import app.ui.listeners.ConvertToPdfSearchListener;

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


public final class ConvertToPdfFragment extends Fragment implements ItemClickListener {
    public View myView;
    public SearchToolbarBaseBinding binding;
    public ArrayList<DocumentModel> specificList;

    public FileListAdapter documentAdapter;
    public int iconRes;
    public static final int INITIAL_INDEX = 0;

    /**
     * Resolved on the first getValue against the activity's ViewModelStore. Other fragments of
     * this activity that scope it the same way get this same MainViewModel instance.
     */
    public final Lazy<MainViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class), new ConvertToPdfStoreProvider(this),
            new ConvertToPdfExtrasProvider(this), new ConvertToPdfFactoryProvider(this));


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_convert_to_pdf,
                container,
                false
        );

        myView = binding.getRoot();

        binding.toolbar.setTitle("Convert to Pdf");

        binding.searchView.setOnQueryTextListener(new ConvertToPdfSearchListener(this));


        specificList = new ArrayList<>();

        // Bound to the view lifecycle owner, so the observer goes away with the view instead of
        // stacking up when the view is recreated. LiveData delivers only once that owner is
        // started, which is after documentAdapter below has been set.
        viewModel.getValue().fileList.observe(getViewLifecycleOwner(),   new ConvertToPdfObserver(this));


        // A span count of one lays the items out as a single column.
        binding.recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(),1)
        );

        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(
                documentAdapter = new FileListAdapter(this, specificList)
        );

        binding.backImage.setOnClickListener(new ConvertToPdfBackClickListener(this));

        return myView;
    }


    /**
     * Ignores index and view, because the convert dialog needs only the file and a context.
     */
    @Override
    public void onItemMenuClick(DocumentModel currentFile, int index, View view) {
        DocumentUtils.instance.showConvertDialog(currentFile, this.requireContext());
    }

    @Override
    public void onItemClick(DocumentModel file) {
        // Records the file as recent through the shared view model before opening it.
        DocumentUtils.instance.observeRecent(this, viewModel.getValue(), file);
        Context context = requireContext();
        String path = file.path;
        // The start and open objects are built per click from the file's path, while the progress
        // and success callbacks are shared singletons.
        OpenStartCallback startCallback = new OpenStartCallback(context, path);
        OpenDocumentCoroutine openTask = new OpenDocumentCoroutine(context, path);
        OpenProgressCallback finishCallback = OpenProgressCallback.INSTANCE;
        OpenSuccessCallback successCallback = OpenSuccessCallback.INSTANCE;
        // Runs the open task on the main dispatcher scope
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExecuteAsyncTaskCoroutine(startCallback, successCallback, openTask, finishCallback));
    }

}
