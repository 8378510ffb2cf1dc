/*
 * Lists the titles of the outline entries other than the bookmark being moved. Tapping one moves
 * the bookmark after that entry while the document is locked, then tells the callback and
 * dismisses. The constructor, not the fragment arguments, supplies the entries, view, callback and
 * bookmark.
 */
package outline;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.R;

import java.util.ArrayList;
import java.util.List;

/** Lets the user pick the outline entry after which the bookmark moves, then moves it. */
public class OutlineMoveDialog extends DialogFragment {
    /**
     * Called after the move attempt, even when moveAfter threw and the error was only logged.
     */
    public interface Callback {
        void onOutlineMoved(Bookmark moved);
    }

    private final List<Bookmark> entries = new ArrayList<>();
    private final PDFViewCtrl pdfViewCtrl;
    private final Callback callback;
    private final Bookmark bookmark;

    /**
     * Each element of the raw list is cast to Bookmark; the moved bookmark is skipped by
     * reference, so it is never offered as its own target.
     */
    public OutlineMoveDialog(ArrayList entries, PDFViewCtrl pdfViewCtrl, Callback callback, Bookmark bookmark) {
        for (Object entry : entries) {
            if (entry != bookmark) {
                this.entries.add((Bookmark) entry);
            }
        }
        this.pdfViewCtrl = pdfViewCtrl;
        this.callback = callback;
        this.bookmark = bookmark;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> titles = new ArrayList<>();
        for (Bookmark entry : entries) {
            titles.add(entry.getTitle());
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        // Titles were built in the same order as entries, so a list position indexes entries
        // directly.
        list.setOnItemClickListener((parent, view, position, id) -> moveAfter(entries.get(position)));
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.edit_outline_move_title).setView(list).create();
    }

    /** Moves the bookmark to stand after the target, tells the callback and closes. */
    public void moveAfter(Bookmark target) {
        try {
            // Locks the document before changing the outline; the finally block unlocks it whether
            // or not the move succeeded.
            pdfViewCtrl.getDoc().lock();
            bookmark.moveAfter(target);
        } catch (Exception e) {
            tortevan.Logger.getInstance().logException(e);
        } finally {
            utils.DocUtils.unlockQuietly(pdfViewCtrl.getDoc());
        }
        // The callback may be null; the dialog still closes.
        if (callback != null) {
            callback.onOutlineMoved(bookmark);
        }
        dismiss();
    }
}
