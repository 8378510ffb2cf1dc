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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.AllFilesListAdapter;
import interfaces.ItemClickListener;
import app.databinding.SearchToolbarBaseBindingAlt1;
import app.documents2.DocumentUtils;
import app.documents2.ExecuteAsyncTaskCoroutine;
import documents.FinishCallback;
import app.documents2.OpenDocumentCoroutine;
import documents.StartCallback;
import documents.SuccessCallback;
import app.model.DocumentModel;
import app.ui.listeners.ConvertedPdfClickListener;
import app.ui.listeners.ConvertedPdfMenuListener;
import app.ui.listeners.ConvertedPdfSearchListener;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import ff.l_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import of.i0_2;

import tf.m_2;

/**
 * Lists converted PDFs. Menu clicks open a popup for the row; item clicks run the shared click
 * handling and then open the file.
 */
public final class ConvertedPdfFragment extends Fragment implements ItemClickListener {
    public SearchToolbarBaseBindingAlt1 binding;

    public AllFilesListAdapter adapter;
    public ArrayList<DocumentModel> specificList;

    public static final int DEFAULT_POSITION = 0;
    public View rootView;
    public final ViewModelLazy viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class), new ConvertedPdfStoreProvider(this),
            new ConvertedPdfExtrasProvider(this), new ConvertedPdfFactoryProvider(this));


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = (SearchToolbarBaseBindingAlt1) DataBindingUtil.c(
                inflater,
                R.layout.fragment_converted_pdf,
                container
        );

        rootView = binding.B;

        binding.toolbar.setTitle("Converted pdf");

        binding.searchView.setOnQueryTextListener(new ConvertedPdfSearchListener(this));
        binding.backImage.setOnClickListener(new ConvertedPdfClickListener(this));


        // Loaded once per view creation and not observed, so the list stays fixed until the view
        // is created again.
        specificList = new ArrayList<>();
        specificList.addAll(getViewModel().loadConvertedPdfs(U0()));
        // A second load gives the list used by the adapter. specificList is a separate ArrayList,
        // so changes to one are not seen in the other.
        ArrayList<DocumentModel> convertedList = getViewModel().loadConvertedPdfs(U0());

        // A span count of 1 puts one item per row.
        binding.recyclerView.setLayoutManager(
                new GridLayoutManager(d0(),1)
        );

        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AllFilesListAdapter(U0(), this, convertedList);

        binding.recyclerView.setAdapter(
               adapter
        );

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
        // The popup is anchored to the clicked row's view.
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.b);
        // The file and its position go to the listener, so the menu action acts on the row that
        // was clicked.
        popup.e = new ConvertedPdfMenuListener(this, file, position);
        popup.c();
    }

    @Override
    public void onItemClick(DocumentModel file) {
        // The shared click handling runs before the open task is launched.
        DocumentUtils.BLANK_FRAGMENT_PORT_NUMBER.handleItemClick(this, getViewModel(), file);
        Context context = U0();
        String path = file.path;
        StartCallback startCallback = new StartCallback(context, path);
        // The path comes from the clicked model and is passed to both the start callback and the
        // open task.
        OpenDocumentCoroutine openTask = new OpenDocumentCoroutine(context, path, null);
        FinishCallback finishCallback = FinishCallback.INSTANCE;
        SuccessCallback successCallback = SuccessCallback.INSTANCE;
        uf.c_2 dispatcher = i0_2.a;
        // Runs the open task on the main dispatcher scope
        n_2.f(g0.a_2.c(m_2.a), null, 0, new ExecuteAsyncTaskCoroutine(startCallback, (l_2) successCallback, openTask, (l_2) finishCallback, null), 3);
    }
}
