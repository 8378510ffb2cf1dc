/*
 * Loads a document's user bookmarks off the UI thread and delivers them to a bookmark list.
 * doInBackground fills results from the saved preferences for fileKey and from the Bookmark. It
 * tries the source chosen by loadFromPrefs first and the other only when the first gives nothing.
 * onPostExecute copies results into the list adapter and refreshes it. The constructor does not
 * set listener, so it must be assigned before execution for anything to be delivered.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import tortevan.BookmarkHelper;
import tortevan.ContextAsyncTask;
import tortevan.DeviceUtils;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.controls.UserBookmarkList;
import com.soldebex.pdf.controls.UserBookmarkOrder;

import java.util.ArrayList;
import java.util.Collections;

public final class BookmarkLoadTask extends ContextAsyncTask<Void, Void, Void>{

    /**
     * Declares no methods; onPostExecute casts the listener to UserBookmarkList.LoadListener to
     * reach the list.
     */
    public interface LoadCallback {
    }

    public boolean loadFromPrefs;
    public String fileKey;
    public Bookmark bookmark;
    public ArrayList results;
    public String tag;
    public LoadCallback listener;

    /**
     * True only when the Bookmark gave nothing and preferences supplied entries; copied to the
     * list's fromPrefs flag.
     */
    public boolean savedToPrefs;

    @Override
    public Void doInBackground(Void... params) {
        if (loadFromPrefs) {
            results.addAll(BookmarkHelper.readPrefs(getContext(), fileKey, tag));
            if(results.isEmpty())
                results.addAll(BookmarkHelper.readBookmark(bookmark, tag));
        } else {
            results.addAll(BookmarkHelper.readBookmark(bookmark, tag));
            if(results.isEmpty()) {
                results.addAll(BookmarkHelper.readPrefs(getContext(), fileKey, tag));
                if (!results.isEmpty()) {
                    savedToPrefs = true;
                    Context context = getContext();
                    if(context != null) {
                        // Drops the entries just read from preferences, e.g. fileKey "a.pdf"
                        // removes the key "user_bookmarks_key" followed by "a.pdf"; apply writes
                        // asynchronously. If the context is gone the entries stay stored, yet
                        // savedToPrefs is still true.
                        SharedPreferences.Editor editor = context.getSharedPreferences("com_soldebex_pdfnet_pdfviewctrl_controls_prefs_file", Context.MODE_PRIVATE).edit();
                        editor.remove("user_bookmarks_key" + fileKey);
                        editor.apply();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void param)
    {
        if(listener != null) {
            // The listener must be a UserBookmarkList.LoadListener, or this throws ClassCastException.
            UserBookmarkList.LoadListener loader = (UserBookmarkList.LoadListener) listener;
            loader.list.fromPrefs = savedToPrefs;
            // Replaces the list contents wholesale. Sorting with UserBookmarkOrder happens only when sortedByPage is set.
            loader.list.adapter.bookmarks.clear();
            loader.list.adapter.bookmarks.addAll(results);
            if(loader.list.adapter.list.sortedByPage)
                Collections.sort(loader.list.adapter.bookmarks, new UserBookmarkOrder());
            DeviceUtils.safeNotifyDataSetChanged(loader.list.adapter);
        }
    }

    public BookmarkLoadTask(Context context, String fileKey, Bookmark bookmark, boolean loadFromPrefs, String tag)
    {
        super(context);
        this.bookmark = bookmark;
        this.fileKey = fileKey;
        this.loadFromPrefs = loadFromPrefs;
        this.tag = tag;
        this.results = new ArrayList<>();
    }
}
