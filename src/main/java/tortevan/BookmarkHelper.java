package tortevan;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's page bookmarks: kept in the document's outline, or, for a read-only document, in the
 * viewer's preferences under the document's name.
 */
public final class BookmarkHelper {
    static final String PREFS_FILE = "com_soldebex_pdfnet_pdfviewctrl_controls_prefs_file";
    static final String PREFS_KEY = "user_bookmarks_key";

    private BookmarkHelper() {
    }

    /** A user bookmark: a page and its title. */
    public static final class UserBookmark {
        public final int pageNumber;
        public final String title;

        public UserBookmark(int pageNumber, String title) {
            this.pageNumber = pageNumber;
            this.title = title;
        }
    }

    /** Bookmarks the page: in the preferences when the document is read-only, else in its outline. */
    public static void addBookmark(Context context, boolean readOnly, PDFViewCtrl pdfViewCtrl, int pageNumber) {
        PDFDoc doc = pdfViewCtrl.getDoc();
        if (doc == null || pageNumber < 1 || pageNumber > doc.getPageCount()) {
            return;
        }
        String title = context.getString(R.string.controls_bookmark_page_title, pageNumber);
        if (readOnly) {
            List<UserBookmark> saved = readPrefs(context, doc.getFileName(), null);
            saved.add(new UserBookmark(pageNumber, title));
            JSONArray array = new JSONArray();
            try {
                for (UserBookmark b : saved) {
                    array.put(new JSONObject().put("page", b.pageNumber).put("title", b.title));
                }
            } catch (JSONException e) {
                Logger.getInstance().logException(e);
            }
            context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
                    .putString(PREFS_KEY + doc.getFileName(), array.toString()).apply();
            return;
        }
        try {
            doc.lock();
            doc.addBookmark(title, pageNumber);
        } catch (Exception e) {
            Logger.getInstance().logException(e);
        } finally {
            utils.DocUtils.unlockQuietly(doc);
        }
    }

    /** The bookmarks kept in the preferences for the document; tag names the caller in the log. */
    public static List<UserBookmark> readPrefs(Context context, String fileKey, String tag) {
        List<UserBookmark> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(PREFS_KEY + fileKey, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new UserBookmark(o.getInt("page"), o.getString("title")));
            }
        } catch (JSONException e) {
            Logger.getInstance().logException(e, tag);
        }
        return list;
    }

    /** The bookmark and the ones after it at its level, as user bookmarks. */
    public static List<UserBookmark> readBookmark(Bookmark first, String tag) {
        List<UserBookmark> list = new ArrayList<>();
        for (Bookmark b = first; b != null; b = b.getNext()) {
            list.add(new UserBookmark(b.getPageNumber(), b.getTitle()));
        }
        return list;
    }
}
