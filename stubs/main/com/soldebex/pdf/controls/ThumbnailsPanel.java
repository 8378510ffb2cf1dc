package com.soldebex.pdf.controls;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.FilterObserver;
import app.listeners.ThumbnailLayoutListener;
import app.listeners.ToolbarMenuListener;
import app.tasks.PaperDocTask;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Page;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tortevan.BookmarkHelper;
import tortevan.Logger;
import utils.OutlineUtils;

/**
 * Stand-in for the PDF SDK's thumbnails panel, which this project lacks: a dialog with a toolbar
 * (edit mode, filter all / annotated / bookmarked, add a bookmark), a grid of the document's pages
 * and an insert-pages button (a blank page through PaperDocTask, added after the last page). The
 * filter is kept in thumbnailFilter and restored from the preferences.
 */
public class ThumbnailsPanel extends DialogFragment {
    public enum InsertOption { OPTION_INSERT_PAGES, OPTION_INSERT_FROM_IMAGE, OPTION_INSERT_FROM_DOCUMENT }

    /** The filter shown: 0 all pages, 1 annotated pages, 2 bookmarked pages. */
    public static class ThumbnailFilter {
        public final MutableLiveData<Integer> filter = new MutableLiveData<>();

        public Integer getFilter() {
            return filter.getValue();
        }

        public void setFilter(int value) {
            filter.setValue(value);
        }
    }

    public PDFViewCtrl pdfViewCtrl;
    public int startPage;
    public Toolbar toolbar;
    public RecyclerView grid;
    public ThumbnailAdapter adapter;
    /** The insert-pages button. */
    public View insertButton;
    /** Edit and add-bookmark items, and the three filter items. */
    public android.view.MenuItem editItem, addBookmarkItem, filterAllItem, filterAnnotatedItem, filterBookmarkedItem;
    /** The document is read-only; pages can't be edited (read-only, or the annotated filter). */
    public boolean readOnly;
    public boolean editDisabled;
    public String title;
    /** The insert options left out. */
    public Set<InsertOption> hiddenInsertOptions = EnumSet.noneOf(InsertOption.class);
    public final ThumbnailFilter thumbnailFilter = new ThumbnailFilter();
    /** Columns of the grid. */
    public int columns = 3;
    public boolean editMode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = getString(R.string.controls_thumbnails_view_title);
        toolbar = new Toolbar(context);
        toolbar.setTitle(title);
        toolbar.inflateMenu(R.menu.controls_fragment_thumbnail_browser_toolbar);
        editItem = toolbar.getMenu().findItem(R.id.controls_action_edit);
        addBookmarkItem = toolbar.getMenu().findItem(R.id.controls_thumbnails_view_action_add_bookmark);
        filterAllItem = toolbar.getMenu().findItem(R.id.menu_filter_all);
        filterAnnotatedItem = toolbar.getMenu().findItem(R.id.menu_filter_annotated);
        filterBookmarkedItem = toolbar.getMenu().findItem(R.id.menu_filter_bookmarked);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, columns));
        adapter = new ThumbnailAdapter(this);
        grid.setAdapter(adapter);
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ThumbnailLayoutListener(this));
        insertButton = new ImageButton(context);
        ((ImageButton) insertButton).setImageResource(android.R.drawable.ic_input_add);
        // the add-page dialog's defaults: one blank white page, Letter size, portrait
        insertButton.setOnClickListener(v -> new PaperDocTask(context, 1, "Blank", 0, 1, 1, 1, 0, 0, false, this::insertPages).execute());
        root.addView(toolbar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(insertButton);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        thumbnailFilter.filter.observe(getViewLifecycleOwner(), new FilterObserver(this));
        thumbnailFilter.setFilter(PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext())
                .getInt("pref_thumbnails_list_filter", 0));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Shows the pages the filter keeps. */
    public void applyFilter(int filter) {
        List<Integer> pages = new ArrayList<>();
        PDFDoc doc = pdfViewCtrl.getDoc();
        Set<Integer> bookmarked = new HashSet<>();
        if (filter == 2) {
            for (Object entry : OutlineUtils.getEntries(doc, null)) bookmarked.add(((Bookmark) entry).getPageNumber());
            for (BookmarkHelper.UserBookmark b : BookmarkHelper.readPrefs(requireContext(), doc.getFileName(), null)) {
                bookmarked.add(b.pageNumber);
            }
        }
        try {
            for (int i = 1; i <= doc.getPageCount(); i++) {
                Page page = doc.getPage(i);
                if (filter == 0 || (filter == 1 && page.getNumAnnots() > 0) || (filter == 2 && bookmarked.contains(i))) {
                    pages.add(i);
                }
            }
        } catch (Exception e) {
            // an unreadable page is left out
        }
        adapter.setPages(pages);
    }

    /** Adds the new pages after the last page; the view and the grid show them. */
    public void insertPages(Page[] pages) {
        try {
            pdfViewCtrl.docLock(true);
            for (Page page : pages) pdfViewCtrl.getDoc().pagePushBack(page);
        } catch (Exception e) {
            Logger.getInstance().logException(e);
        } finally {
            pdfViewCtrl.unlockDoc();
        }
        pdfViewCtrl.updatePageLayout();
        applyFilter(thumbnailFilter.getFilter());
    }

    /** Brings the menu in line with the edit mode and the filter. */
    public void updateMenu() {
        if (editItem != null) {
            editItem.setTitle(editMode ? R.string.done : R.string.edit);
        }
        Integer filter = thumbnailFilter.getFilter();
        android.view.MenuItem checked = filter == null ? null : filter == 1 ? filterAnnotatedItem : filter == 2 ? filterBookmarkedItem : filterAllItem;
        if (checked != null) {
            checked.setChecked(true);
        }
    }

    /** Whether only bookmarked pages are shown. */
    public boolean isBookmarkFilter() {
        Integer filter = thumbnailFilter.getFilter();
        return filter != null && filter == 2;
    }

    /** Enters or leaves edit mode. */
    public void toggleEditMode() {
        editMode = !editMode;
        adapter.notifyDataSetChanged();
        updateMenu();
    }

    /** The width of one thumbnail: the grid's width over its columns. */
    public int thumbnailWidth() {
        return grid.getMeasuredWidth() / Math.max(1, columns);
    }

    /** Lays the grid out in the given number of columns. */
    public void setColumns(int columns) {
        ((GridLayoutManager) grid.getLayoutManager()).setSpanCount(columns);
        adapter.notifyDataSetChanged();
    }
}
