package com.soldebex.pdf;

import com.soldebex.common.PDFNetIterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PDF SDK's page iterator, which this project lacks: walks a document's pages
 * from a given page on; its handle names the page it stands on, as PDFDoc.PageRemove takes it.
 */
public class PageIterator extends PDFNetIterator<Page> {
    static final Map<Long, PageIterator> HANDLES = new HashMap<>();
    private static long nextHandle = 1;

    final List<PdfFile.PageInfo> pages;
    /** Index of the page the iterator stands on (the one next() returns next). */
    int index;

    PageIterator(List<PdfFile.PageInfo> pages, int index) {
        this.pages = pages;
        this.index = index;
        synchronized (HANDLES) {
            handle = nextHandle++;
            HANDLES.put(handle, this);
        }
    }

    @Override
    public boolean hasNext() {
        return index < pages.size();
    }

    @Override
    public Page next() {
        return new Page(pages.get(index++));
    }
}
