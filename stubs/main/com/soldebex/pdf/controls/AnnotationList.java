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
 * annotations, one row each (R0), loaded afresh by load(), with the filter indicator (V0), the
 * empty-list text (U0), the list (T0), the progress bar (a1) and the action button (Y0); the filter
 * state lives in the view model c1.
 */
public class AnnotationList extends Fragment {
    /** One row: an annotation and its page. */
    public static class h {
        public final Annot e;
        public final int page;

        public h(Annot e, int page) {
            this.e = e;
            this.page = page;
        }
    }

    public PDFViewCtrl W0;
    public AnnotDocViewModel c1 = new AnnotDocViewModel();
    public final ArrayList<h> R0 = new ArrayList<>();
    public RowAdapter S0 = new RowAdapter();
    public TextView V0;
    public TextView U0;
    public View T0;
    public View a1;
    public ActionButton Y0;
    /** M0: the document has annotations (before any filter); L0: loading; J0: the document is read-only. */
    public boolean M0;
    public boolean L0;
    public boolean J0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        V0 = new TextView(requireContext());
        U0 = new TextView(requireContext());
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(S0);
        T0 = list;
        a1 = new ProgressBar(requireContext());
        Y0 = new ActionButton(requireContext());
        root.addView(V0);
        root.addView(U0);
        root.addView(T0);
        root.addView(a1);
        root.addView(Y0);
        return root;
    }

    /**
     * Reads the annotations of every page into R0, then refreshes the filter's effect; the filter
     * indicator shows while a filter state is set.
     */
    public void load() {
        L0 = true;
        a1.setVisibility(View.VISIBLE);
        V0.setVisibility(c1.annotDocSource.getValue() != null ? View.VISIBLE : View.GONE);
        Observable.<h>create(emitter -> {
            PDFDoc doc = W0.getDoc();
            for (int i = 1; i <= doc.getPageCount(); i++) {
                Page page = doc.getPage(i);
                for (int j = 0; j < page.getNumAnnots(); j++) emitter.onNext(new h(page.getAnnot(j), i));
            }
            emitter.onComplete();
        }).doOnSubscribe(new ClearOutlineSelectionConsumer(this))
                .doFinally(new AnnotationFilterRefresher(this))
                .subscribe(row -> R0.add((h) row), e -> { }, () -> M0 = !R0.isEmpty());
        S0.notifyDataSetChanged();
    }

    /** The rows of R0. */
    public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            h row = R0.get(position);
            ((TextView) holder.itemView).setText(row.e.subtype + " (" + row.page + ")");
        }

        @Override
        public int getItemCount() {
            return R0.size();
        }
    }
}
