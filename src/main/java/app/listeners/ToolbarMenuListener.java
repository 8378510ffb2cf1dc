/*
 * Handles toolbar menu clicks for a thumbnails panel, reading and changing the fields of the panel
 * it is given. The edit action toggles edit mode. The three filter entries set the panel's
 * thumbnail filter to 0 (all), 1 (annotated) or 2 (bookmarked). The filter action checks whichever
 * entry matches the current filter. The add-bookmark action asks for a page and bookmarks it.
 */
package app.listeners;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import tortevan.BookmarkHelper;
import tortevan.PageInputDialog;
import com.soldebex.pdf.tools.R;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final com.soldebex.pdf.controls.ThumbnailsPanel fragment;

    public ToolbarMenuListener(com.soldebex.pdf.controls.ThumbnailsPanel fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.controls_action_edit) {
            fragment.toggleEditMode();
            return true;
        } else if (item.getItemId() == R.id.action_filter) {
            // All three filter items must be non-null, or nothing is checked and the click falls
            // through to return false.
            if (null != fragment.filterAllItem &&
                    null != fragment.filterAnnotatedItem &&
                    null != fragment.filterBookmarkedItem) {
                Integer filterState = fragment.thumbnailFilter.getFilter();
                // A null filter leaves every check mark unchanged.
                if (null != filterState) {
                    MenuItem menuItem = null;
                    // Each value maps to one entry: filter 1 checks filterAnnotatedItem, while any
                    // value outside 0 to 2 leaves menuItem null and returns false at once.
                    switch (filterState) {
                        case 0:
                            menuItem = fragment.filterAllItem;
                            break;
                        case 1:
                            menuItem = fragment.filterAnnotatedItem;
                            break;
                        case 2:
                            menuItem = fragment.filterBookmarkedItem;
                            break;
                    }
                    if (null != menuItem) {
                        menuItem.setChecked(true);
                    } else {
                        return false;
                    }
                }
            }
        } else if (item.getItemId() == R.id.menu_filter_all) {
            fragment.thumbnailFilter.setFilter(0);
            return true;
        } else if (item.getItemId() == R.id.menu_filter_annotated) {
            fragment.thumbnailFilter.setFilter(1);
            return true;
        } else if (item.getItemId() == R.id.menu_filter_bookmarked) {
            fragment.thumbnailFilter.setFilter(2);
            return true;
        } else if (item.getItemId() == R.id.controls_thumbnails_view_action_add_bookmark) {
            Context context = fragment.getContext();
            if (null != context) {
                PageInputDialog dialog = new PageInputDialog(context, fragment.pdfViewCtrl,
                        new PageInputDialog.Listener() {
                            @Override
                            public final void onPageEntered(int pageNumber) {
                                BookmarkHelper.addBookmark(
                                        fragment.pdfViewCtrl.getContext(),
                                        fragment.readOnly,
                                        fragment.pdfViewCtrl,
                                        pageNumber);
                                // applyFilter(2) runs only after the bookmark is added and only when isBookmarkFilter()
                                // is true.
                                if (fragment.isBookmarkFilter()) {
                                    fragment.applyFilter(2);
                                }
                            }
                        });
                // The page field is prefilled with the current page number as text.
                dialog.show(R.string.action_add_bookmark, R.string.add,
                        String.valueOf(fragment.pdfViewCtrl.getCurrentPage()));
            }
            // True is returned even when the context is null and no dialog is shown.
            return true;
        }
        // The filter action also ends here, after an entry was checked, as does any unmatched item
        // id.
        return false;
    }
}
