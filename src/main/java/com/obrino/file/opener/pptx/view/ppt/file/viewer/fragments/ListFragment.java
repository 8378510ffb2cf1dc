/*
 * Shows the documents of one file type in a one-column list, with the type named by its navigation
 * arguments, which are read lazily through args. onCreateView wires the search box and the back
 * arrow, installs a single adapter over specificList, and then observes the shared MainViewModel's
 * fileList through PptFilesObserver, which receives this fragment. Row taps and menu presses come
 * back through the ItemClickListener methods.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.util.ArrayList;

import app.adapter.AllFilesListAdapter;
import app.databinding.FragmentListBaseBinding;
import app.documents2.DocumentUtils;
import app.model.DocumentModel;
import app.ui.listeners.DocumentMenuItemListener;
import app.ui.listeners.DocumentSearchListener;
import app.ui.listeners.ListFragmentArgs;
import app.ui.listeners.NavigateToMainClickListener;
import app.ui.listeners.PptFilesObserver;
import interfaces.ItemClickListener;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The list of one file type ("PPT Reader (n)"), named by the fileType argument: search, a popup
 * per row, open on tap, back to the home screen.
 */
public final class ListFragment extends Fragment implements ItemClickListener {
    public static final int INITIAL_INDEX = 0;
    public View myView;
    public FragmentListBaseBinding binding;
    /**
     * documentAdapter is built over this object once per view, so the shown rows change only when
     * this same list object changes.
     */
    public ArrayList<DocumentModel> specificList;
    public AllFilesListAdapter documentAdapter;
    public int iconResId;
    /** The navigation arguments, read on first use. */
    public final Lazy<ListFragmentArgs> args = LazyKt.lazy(() -> ListFragmentArgs.fromBundle(requireArguments()));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        myView = binding.getRoot();
        binding.searchView.setOnQueryTextListener(new DocumentSearchListener(this));
        binding.backImage.setOnClickListener(new NavigateToMainClickListener(this));
        specificList = new ArrayList<>();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Unlike AllDocumentFragment, which builds a new adapter for each filter, this screen sets
        // one adapter before it starts observing the data.
        binding.recyclerView.setAdapter(documentAdapter = new AllFilesListAdapter(requireContext(), this, specificList));
        // Observing with getViewLifecycleOwner ties the observer to the view: it stops when the
        // view is destroyed, and a recreated view adds its own observer instead of piling up old
        // ones.
        getViewModel().fileList.observe(getViewLifecycleOwner(), new PptFilesObserver(this));
        return myView;
    }

    /** The activity's MainViewModel, shared with the other screens. */
    public final MainViewModel getViewModel() {
        // Scoped to the activity, so it is the same instance the other fragments use; it throws
        // IllegalStateException if the fragment is not attached.
        return new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void onItemMenuClick(DocumentModel file, int position, View view) {
        // The popup is anchored to the row's menu view, and its item clicks go to
        // DocumentMenuItemListener with the file and its position.
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new DocumentMenuItemListener(this, file, position));
        popup.show();
    }

    @Override
    public void onItemClick(DocumentModel file) {
        // Same open path as the other list screens: DocumentUtils with this fragment and the
        // shared view model.
        DocumentUtils.instance.openDocument(this, getViewModel(), file);
    }
}
