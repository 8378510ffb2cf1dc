package com.soldebex.pdf.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldebex.pdf.TextSearchResult;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;

/**
 * Stand-in for the PDF SDK's search-results adapter, which this project lacks: one row (layout layoutId)
 * per result, showing the text around the match, its page and the section heading given for it.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The row layout. */
    public final int layoutId;
    public final ArrayList<TextSearchResult> results;
    public final ArrayList<String> sections;

    public SearchResultsAdapter(int layout, ArrayList<TextSearchResult> results, ArrayList<String> sections) {
        this.layoutId = layout;
        this.results = results;
        this.sections = sections;
    }

    /** A row holder. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView section;

        public RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.search_result_text);
            section = itemView.findViewById(R.id.search_result_section);
        }
    }

    public RowHolder createRowHolder(ViewGroup parent) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowHolder row = (RowHolder) holder;
        TextSearchResult result = results.get(position);
        row.text.setText(result.getAmbientStr() + " (" + result.getPageNum() + ")");
        if (row.section != null) {
            row.section.setText(position < sections.size() ? sections.get(position) : "");
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
