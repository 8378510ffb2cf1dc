package com.soldebex.pdf.controls;

import androidx.fragment.app.DialogFragment;

import com.soldebex.pdf.Page;
import com.soldebex.pdf.tools.R;

/**
 * Stand-in for the PDF SDK's add-page dialog, which this project lacks:
 * its page colours (opaque ARGB: white, cream, blue) with their names, and the callbacks
 * that receive the new pages.
 */
public class AddPageDialog extends DialogFragment {
    public static int[] PAGE_COLORS = {0xFFFFFFFF, 0xFFFFF8E1, 0xFFE3F2FD};
    public static int[] PAGE_COLOR_NAMES = {R.string.add_page_color_white, R.string.add_page_color_cream, R.string.add_page_color_blue};

    /** Receives the generated pages. */
    public interface PagesCallback {
        void onPagesCreated(Page[] pages);
    }

    /** Told that the pages were added to the output document. */
    public interface DocCallback {
        void onPagesAdded();
    }
}
