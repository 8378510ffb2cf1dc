package com.soldebex.pdf.controls;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF SDK's thumbnail adapter, which this project lacks: one cell per page shown
 * (its number), cellWidth pixels wide.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ThumbnailsPanel panel;
    public int cellWidth;
    public final List<Integer> pages = new ArrayList<>();

    public ThumbnailAdapter(ThumbnailsPanel panel) {
        this.panel = panel;
    }

    public void setPages(List<Integer> shown) {
        pages.clear();
        pages.addAll(shown);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new ViewGroup.LayoutParams(cellWidth > 0 ? cellWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(pages.get(position)));
        holder.itemView.setActivated(panel.editMode);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
