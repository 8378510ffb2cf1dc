package com.soldebex.pdf.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AnnotationFilterRefresher;
import app.listeners.ClearOutlineSelectionConsumer;

import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Page;

import java.util.ArrayList;

import filtermodel.AnnotDocViewModel;
import io.reactivex.Observable;
import widgets.ActionButton;

/**
 * Stand-in for the PDF SDK's annotation list, which this project lacks: the document's
 * annotations, one row each, loaded afresh by load(), with the filter indicator, the empty-list
 * text, the list, the progress bar and the action button; the filter state lives in the view model.
 */
public class AnnotationList extends Fragment {
    /** One row: an annotation and its page. */
    public static class Row {
        public final Annot annot;
        public final int page;

        public Row(Annot annot, int page) {
            this.annot = annot;
            this.page = page;
        }
    }

    public PDFViewCtrl pdfViewCtrl;
    public AnnotDocViewModel viewModel = new AnnotDocViewModel();
    public final ArrayList<Row> rows = new ArrayList<>();
    public RowAdapter adapter = new RowAdapter();
    public TextView filterIndicator;
    public TextView emptyText;
    public View listView;
    public View progressBar;
    public ActionButton actionButton;
    /** Whether the document has annotations (before any filter), the rows are loading, the document is read-only. */
    public boolean hasAnnotations;
    public boolean loading;
    public boolean readOnly;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        filterIndicator = new TextView(requireContext());
        emptyText = new TextView(requireContext());
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        listView = list;
        progressBar = new ProgressBar(requireContext());
        actionButton = new ActionButton(requireContext());
        root.addView(filterIndicator);
        root.addView(emptyText);
        root.addView(listView);
        root.addView(progressBar);
        root.addView(actionButton);
        return root;
    }

    /**
     * Reads the annotations of every page into rows, then refreshes the filter's effect; the filter
     * indicator shows while a filter state is set.
     */
    public void load() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        filterIndicator.setVisibility(viewModel.annotDocSource.getValue() != null ? View.VISIBLE : View.GONE);
        Observable.<Row>create(emitter -> {
            PDFDoc doc = pdfViewCtrl.getDoc();
            for (int i = 1; i <= doc.getPageCount(); i++) {
                Page page = doc.getPage(i);
                for (int j = 0; j < page.getNumAnnots(); j++) emitter.onNext(new Row(page.getAnnot(j), i));
            }
            emitter.onComplete();
        }).doOnSubscribe(new ClearOutlineSelectionConsumer(this))
                .doFinally(new AnnotationFilterRefresher(this))
                .subscribe(row -> rows.add((Row) row), e -> { }, () -> hasAnnotations = !rows.isEmpty());
        adapter.notifyDataSetChanged();
    }

    /** The adapter of the rows. */
    public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            ((TextView) holder.itemView).setText(row.annot.subtype + " (" + row.page + ")");
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
