package com.soldebex.pdf.controls;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.BookmarkLoadTask;

import java.util.ArrayList;
import java.util.List;

import tortevan.BookmarkHelper;

/**
 * Stand-in for the PDF SDK's user-bookmarks list, which this project lacks: the list's adapter (L0,
 * entries in D), whether the entries came from the preferences (Y0) and whether they are kept in
 * page order (a1); BookmarkLoadTask fills it through its callback d.
 */
public class UserBookmarkList {
    public boolean Y0;
    public boolean a1;
    public final a L0 = new a(this);

    /** The rows: one user bookmark each. */
    public static class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final UserBookmarkList this$0;
        public final List<BookmarkHelper.UserBookmark> D = new ArrayList<>();

        a(UserBookmarkList list) {
            this$0 = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(D.get(position).title);
        }

        @Override
        public int getItemCount() {
            return D.size();
        }
    }

    /** BookmarkLoadTask's callback: the loaded bookmarks go to the list in this$0. */
    public static class d implements BookmarkLoadTask.LoadCallback {
        public final UserBookmarkList this$0;

        public d(UserBookmarkList list) {
            this$0 = list;
        }
    }
}
