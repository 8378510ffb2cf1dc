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
 * filter is kept in x1 and restored from the preferences.
 */
public class ThumbnailsPanel extends DialogFragment {
    public enum InsertOption { OPTION_INSERT_PAGES, OPTION_INSERT_FROM_IMAGE, OPTION_INSERT_FROM_DOCUMENT }

    /** The filter shown: 0 all pages, 1 annotated pages, 2 bookmarked pages. */
    public static class ThumbnailFilter {
        public final MutableLiveData<Integer> filter = new MutableLiveData<>();

        public Integer e() {
            return filter.getValue();
        }

        public void f(int value) {
            filter.setValue(value);
        }
    }

    public PDFViewCtrl O0;
    public int startPage;
    public Toolbar P0;
    public RecyclerView R0;
    public ThumbnailAdapter S0;
    /** The insert-pages button. */
    public View J0;
    /** Edit and add-bookmark items, and the three filter items. */
    public android.view.MenuItem f1, g1, j1, k1, l1;
    /** M0: the document is read-only; L0: pages can't be edited (read-only, or the annotated filter). */
    public boolean M0;
    public boolean L0;
    public String n1;
    /** The insert options left out. */
    public Set<InsertOption> A1 = EnumSet.noneOf(InsertOption.class);
    public final ThumbnailFilter x1 = new ThumbnailFilter();
    /** Columns of the grid. */
    public int m1_3 = 3;
    public boolean editMode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        n1 = getString(R.string.controls_thumbnails_view_title);
        P0 = new Toolbar(context);
        P0.setTitle(n1);
        P0.inflateMenu(R.menu.controls_fragment_thumbnail_browser_toolbar);
        f1 = P0.getMenu().findItem(R.id.controls_action_edit);
        g1 = P0.getMenu().findItem(R.id.controls_thumbnails_view_action_add_bookmark);
        j1 = P0.getMenu().findItem(R.id.menu_filter_all);
        k1 = P0.getMenu().findItem(R.id.menu_filter_annotated);
        l1 = P0.getMenu().findItem(R.id.menu_filter_bookmarked);
        P0.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        R0 = new RecyclerView(context);
        R0.setLayoutManager(new GridLayoutManager(context, m1_3));
        S0 = new ThumbnailAdapter(this);
        R0.setAdapter(S0);
        R0.getViewTreeObserver().addOnGlobalLayoutListener(new ThumbnailLayoutListener(this));
        J0 = new ImageButton(context);
        ((ImageButton) J0).setImageResource(android.R.drawable.ic_input_add);
        // the add-page dialog's defaults: one blank white page, Letter size, portrait
        J0.setOnClickListener(v -> new PaperDocTask(context, 1, "Blank", 0, 1, 1, 1, 0, 0, false, this::insertPages).execute());
        root.addView(P0);
        root.addView(R0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(J0);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        x1.filter.observe(getViewLifecycleOwner(), new FilterObserver(this));
        x1.f(PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext())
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
    public void t1(int filter) {
        List<Integer> pages = new ArrayList<>();
        PDFDoc doc = O0.getDoc();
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
        S0.setPages(pages);
    }

    /** Adds the new pages after the last page; the view and the grid show them. */
    public void insertPages(Page[] pages) {
        try {
            O0.docLock(true);
            for (Page page : pages) O0.getDoc().pagePushBack(page);
        } catch (Exception e) {
            Logger.getInstance().logException(e);
        } finally {
            O0.unlockDoc();
        }
        O0.updatePageLayout();
        t1(x1.e());
    }

    /** Brings the menu in line with the edit mode and the filter. */
    public void o1() {
        if (f1 != null) {
            f1.setTitle(editMode ? R.string.done : R.string.edit);
        }
        Integer filter = x1.e();
        android.view.MenuItem checked = filter == null ? null : filter == 1 ? k1 : filter == 2 ? l1 : j1;
        if (checked != null) {
            checked.setChecked(true);
        }
    }

    /** Whether only bookmarked pages are shown. */
    public boolean s1() {
        Integer filter = x1.e();
        return filter != null && filter == 2;
    }

    /** Enters or leaves edit mode. */
    public void u1() {
        editMode = !editMode;
        S0.notifyDataSetChanged();
        o1();
    }

    /** The width of one thumbnail: the grid's width over its columns. */
    public int r1() {
        return R0.getMeasuredWidth() / Math.max(1, m1_3);
    }

    /** Lays the grid out in the given number of columns. */
    public void v1(int columns) {
        ((GridLayoutManager) R0.getLayoutManager()).setSpanCount(columns);
        S0.notifyDataSetChanged();
    }
}
