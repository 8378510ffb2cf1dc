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
 * Stand-in for the PDF SDK's user-bookmarks list, which this project lacks: the list's adapter (its
 * entries in bookmarks), whether the entries came from the preferences (fromPrefs) and whether they
 * are kept in page order (sortedByPage); BookmarkLoadTask fills it through its callback LoadListener.
 */
public class UserBookmarkList {
    public boolean fromPrefs;
    public boolean sortedByPage;
    public final BookmarkAdapter adapter = new BookmarkAdapter(this);

    /** The rows: one user bookmark each. */
    public static class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final UserBookmarkList list;
        public final List<BookmarkHelper.UserBookmark> bookmarks = new ArrayList<>();

        BookmarkAdapter(UserBookmarkList list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(bookmarks.get(position).title);
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }
    }

    /** BookmarkLoadTask's callback: the loaded bookmarks go to the list. */
    public static class LoadListener implements BookmarkLoadTask.LoadCallback {
        public final UserBookmarkList list;

        public LoadListener(UserBookmarkList list) {
            this.list = list;
        }
    }
}
