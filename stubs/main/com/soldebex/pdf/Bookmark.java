package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF SDK's Bookmark, which this project lacks: one entry of a document's outline
 * (title, target page, children, open state), read from the file by PdfFile and edited in memory.
 */
public class Bookmark {
    final PdfFile file;
    Bookmark parent;
    final String title;
    final PdfFile.PageInfo page;
    final List<Bookmark> children = new ArrayList<>();
    boolean open;
    /** Object number and dictionary of the entry in the file; null dict for a new entry. */
    int objNum;
    String dict;

    Bookmark(PdfFile file, Bookmark parent, String title, PdfFile.PageInfo page) {
        this.file = file;
        this.parent = parent;
        this.title = title;
        this.page = page;
    }

    /** Has children. */
    public boolean hasChildren() throws PDFNetException {
        return !children.isEmpty();
    }

    /** Shown open (its children listed) when the outline is first shown. */
    public boolean isOpen() throws PDFNetException {
        return open;
    }

    /** Deletes the entry and its children from the outline. */
    public void delete() throws PDFNetException {
        siblings().remove(this);
        file.modified = true;
    }

    public String getTitle() {
        return title;
    }

    /** The target page's number, or 0 when it has none or the page is gone. */
    public int getPageNumber() {
        return file.pages.indexOf(page) + 1;
    }

    public Bookmark getParent() {
        return parent;
    }

    /** The entry after this one at its level, or null. */
    public Bookmark getNext() {
        List<Bookmark> level = siblings();
        int i = level.indexOf(this);
        return i >= 0 && i + 1 < level.size() ? level.get(i + 1) : null;
    }

    public List<Bookmark> getChildren() {
        return children;
    }

    /** Moves the entry to stand right after the given entry, at its level. */
    public void moveAfter(Bookmark target) {
        if (target == this) {
            return;
        }
        siblings().remove(this);
        List<Bookmark> into = target.siblings();
        into.add(into.indexOf(target) + 1, this);
        parent = target.parent;
        file.modified = true;
    }

    private List<Bookmark> siblings() {
        return parent != null ? parent.children : file.outline;
    }
}
