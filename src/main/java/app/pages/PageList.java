package app.pages;

import android.util.Pair;

import java.util.ArrayList;

import app.observable.ListenerList;
import app.reader.Document;

/**
 * Ordered pages of one document. pages is a raw list that holds Page objects, and listener
 * handling comes from ListenerList.
 */
public final class PageList extends ListenerList {
    public final ArrayList pages;
    public final Document document;
    public boolean isLoaded;
    public int pageIndex;
    public boolean hasChanged;

    public PageList(final Document document) {
        pages = new ArrayList();
        this.document = document;
    }

    /**
     * Returns the first selected page with its index. Returns null when no page is selected or the
     * list is empty.
     */
    public final Pair<Page, Integer> findFirstSelected() {
        for(int i = 0; i < this.getPageCount(); ++i) {
            if (this.isSelected(i)) {
                return new Pair<>(this.getPage(i), i);
            }
        }

        return null;
    }

    public final int getPageCount() {
        return this.pages.size();
    }

    public final Page getPage(final int index) {
        // Throws for an index outside 0 to getPageCount() - 1, or if something other than a Page
        // was put in the raw list.
        return (Page)this.pages.get(index);
    }

    public final int getMaxPages() {
        // Read from the document rather than from pages.size(), so the two counts can differ.
        return this.document.maxPages.getValue();
    }

    public final String getName() {
        return this.document.getName();
    }

    public final boolean isSelected(final int index) {
        return this.getPage(index).selected;
    }
}
