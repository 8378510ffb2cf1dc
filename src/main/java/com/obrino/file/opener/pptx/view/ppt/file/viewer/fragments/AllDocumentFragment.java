/*
 * Lists scanned documents in a one-column list, narrowed to one document family at a time.
 * onCreateView inflates the layout, starts an empty specificList, wires the search box and the
 * five cards to listener objects that receive this fragment, and observes the shared
 * MainViewModel's fileList. filterDocuments rebuilds specificList from a full list and installs a
 * fresh adapter over it. Row taps and menu presses come back through the ItemClickListener
 * methods, which open the document or its popup.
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
import java.util.List;

import app.adapter.AllFilesListAdapter;
import app.databinding.FileBrowserBaseBinding;
import app.documents2.DocumentUtils;
import app.model.DocumentModel;
import app.ui.listeners.AllDocumentMenuListener;
import app.ui.listeners.AllDocumentSearchListener;
import app.ui.listeners.DualFragmentClickListener;
import app.ui.listeners.FragmentActionClickListener;
import app.ui.listeners.ItemActionClickListener;
import app.ui.listeners.ItemSelectClickListener;
import app.ui.listeners.MainActionClickListener;
import app.ui.listeners.PptListObserver;
import interfaces.ItemClickListener;
import kotlin.text.StringsKt;

/**
 * All scanned documents of one type at a time: the PPT, Word, Excel, PDF and Text cards each show
 * their files under a heading; search, a popup per row, open on tap.
 */
public final class AllDocumentFragment extends Fragment implements ItemClickListener {
    public static final int INITIAL_INDEX = 0;
    public FileBrowserBaseBinding binding;
    /**
     * The rows currently shown; it is created once per view in onCreateView and refilled in place
     * by filterDocuments before each new adapter is built over it.
     */
    public ArrayList<DocumentModel> specificList;
    public AllFilesListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_reader, container, false);
        specificList = new ArrayList<>();
        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.searchView.setOnQueryTextListener(new AllDocumentSearchListener(this));
        // MainFragment builds these same listener classes with 1 in place of 0.
        binding.thirdCard.setOnClickListener(new FragmentActionClickListener(this, 0));
        binding.firstCard.setOnClickListener(new MainActionClickListener(this, 0));
        binding.fifthCard.setOnClickListener(new DualFragmentClickListener(this, 0));
        binding.fourthCard.setOnClickListener(new ItemActionClickListener(this, 0));
        binding.secondCard.setOnClickListener(new ItemSelectClickListener(this, 0));
        // The PPT files show until a card is tapped.
        getViewModel().fileList.observe(getViewLifecycleOwner(), new PptListObserver(this));
        return binding.getRoot();
    }

    /** The activity's MainViewModel, shared with the other screens. */
    public final MainViewModel getViewModel() {
        // Because the provider is scoped to requireActivity, every fragment of the activity gets
        // the same MainViewModel instance; requireActivity throws IllegalStateException if the
        // fragment is not attached.
        return new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    /** Shows the documents of all whose names end in ext1 or ext2. */
    public final void filterDocuments(String ext1, String ext2, int iconRes, List<DocumentModel> all) {
        // Clearing first drops the previous family's rows. The match is case-sensitive because
        // ignoreCase is false: with ext1 ".ppt" and ext2 ".pptx", "a.pptx" passes through ext2,
        // but "a.PPT" matches neither.
        specificList.clear();
        for (DocumentModel document : all) {
            if (StringsKt.endsWith(document.name, ext1, false) || StringsKt.endsWith(document.name, ext2, false)) {
                specificList.add(document);
            }
        }
        // Each call builds a new adapter and sets it, rather than notifying the old one, so the
        // list is drawn from scratch with the filtered rows.
        adapter = new AllFilesListAdapter(requireContext(), this, specificList);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemMenuClick(DocumentModel file, int position, View view) {
        // The popup is anchored to the row's menu view, and its item clicks go to
        // AllDocumentMenuListener together with the file and its position.
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new AllDocumentMenuListener(this, file, position));
        popup.show();
    }

    @Override
    public void onItemClick(DocumentModel file) {
        // Opening goes through DocumentUtils with this fragment and the shared view model, the
        // same call that the other list screens make.
        DocumentUtils.instance.openDocument(this, getViewModel(), file);
    }
}
