package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.filters.DocumentFilter;
import com.soldebex.filters.Filter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the PDF SDK's PDFDoc, which this project lacks: a document opened from a file or a
 * content URI's filter, or a new empty one, kept in a handle table as the engine keeps its native
 * documents. Its pages, page boxes, annotations, outline and password check come from the file
 * itself (PdfFile); pages removed, added or bookmarked are changed in memory, and Save writes what
 * the document holds then as an incremental update of the file. A new document is also filled by
 * Convert.FileToPdf and written by Save (OfficeToPdf).
 */
public class PDFDoc {
    private static final Map<Long, PdfFile> OPEN = new HashMap<>();
    private static final Map<Long, List<OfficeToPdf.TextPage>> BUILT = new HashMap<>();
    private static long nextHandle = 1;

    /** Native handle of the document. */
    public final long handle;
    private final PdfFile file;
    private final ReentrantLock lock = new ReentrantLock();
    private boolean unlocked;

    public PDFDoc(String filepath) throws PDFNetException {
        try {
            file = PdfFile.read(filepath);
        } catch (Exception e) {
            throw new PDFNetException("", 0L, "PDFDoc.java", "PDFDoc", e.getMessage());
        }
        handle = register(file);
    }

    /** A new document without pages: changed in memory, or filled by Convert.FileToPdf for Save. */
    public PDFDoc() {
        file = PdfFile.empty();
        handle = register(file);
        synchronized (OPEN) {
            BUILT.put(handle, new ArrayList<>());
        }
    }

    /** Reads the document from the filter's content URI. */
    public PDFDoc(Filter filter) throws PDFNetException {
        try (InputStream in = ((DocumentFilter) filter).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            file = PdfFile.of(((DocumentFilter) filter).uri.toString(), out.toByteArray());
        } catch (Exception e) {
            throw new PDFNetException("", 0L, "PDFDoc.java", "PDFDoc", String.valueOf(e.getMessage()));
        }
        handle = register(file);
    }

    /** The pages of a new document, null for one read from a file. */
    static List<OfficeToPdf.TextPage> built(long doc) {
        synchronized (OPEN) {
            return BUILT.get(doc);
        }
    }

    /**
     * Writes a new document to path as a PDF file; one read from a file is written with what it
     * holds now (pages, content streams, annotations, outline) as an incremental update of it.
     */
    public static void Save(long doc, String path, long flags, Object progress) throws PDFNetException {
        List<OfficeToPdf.TextPage> pages = built(doc);
        try {
            if (pages != null) {
                OfficeToPdf.write(pages, path);
                return;
            }
            PdfFile file = new PDFDoc(doc).file;
            if (file == null) throw new IOException("no document " + doc);
            byte[] bytes = file.withEdits(false);
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(bytes);
            }
            file.modified = false;
        } catch (IOException e) {
            throw new PDFNetException("", 0L, "PDFDoc.java", "Save", e.getMessage());
        }
    }

    /** Wraps an open document by its handle. */
    public PDFDoc(long handle) {
        this.handle = handle;
        synchronized (OPEN) {
            this.file = OPEN.get(handle);
        }
    }

    static long register(PdfFile file) {
        synchronized (OPEN) {
            long h = nextHandle++;
            OPEN.put(h, file);
            return h;
        }
    }

    PdfFile file() {
        return file;
    }

    /** Whether pages, content streams, annotations or the outline changed since reading or the last Save. */
    public boolean isModified() {
        return file != null && file.modified;
    }

    /** No security handler is read from the file, so the handle is 0. */
    public static long GetSecurityHandler(long doc) {
        return 0L;
    }

    /** True when the document needs no password (any more). */
    public boolean isUnlocked() {
        return file != null && (!file.encrypted || unlocked);
    }

    public boolean unlockWithPassword(String password) {
        return initStdSecurityHandler(password);
    }

    /** True when the password opens the document (the standard security handler's user or owner password). */
    public boolean initStdSecurityHandler(String password) {
        unlocked = file != null && file.checkPassword(password);
        return unlocked;
    }

    public int getPageCount() {
        List<OfficeToPdf.TextPage> pages = built(handle);
        return pages != null && !pages.isEmpty() ? pages.size() : file != null ? file.pages.size() : 0;
    }

    public Page getPage(int pageNumber) throws PDFNetException {
        if (file == null || pageNumber < 1 || pageNumber > file.pages.size()) {
            return null;
        }
        return new Page(file.pages.get(pageNumber - 1));
    }

    /** An iterator over the pages from the first on. */
    public PageIterator getPageIterator() {
        return getPageIterator(1);
    }

    /** An iterator standing on the given page. */
    public PageIterator getPageIterator(int pageNumber) {
        return new PageIterator(file.pages, pageNumber - 1);
    }

    /** Removes the page the iterator stands on from the document. */
    public static void PageRemove(long doc, long iterator) throws PDFNetException {
        PdfFile f;
        PageIterator itr;
        synchronized (OPEN) {
            f = OPEN.get(doc);
        }
        synchronized (PageIterator.HANDLES) {
            itr = PageIterator.HANDLES.get(iterator);
        }
        if (f == null || itr == null || itr.pages != f.pages || itr.index < 0 || itr.index >= f.pages.size()) {
            throw new PDFNetException("", 0L, "PDFDoc.java", "PageRemove", "no such page");
        }
        f.pages.remove(itr.index);
        f.modified = true;
    }

    /** Adds the page after the last page. */
    public void pagePushBack(Page page) throws PDFNetException {
        file.pages.add(page.info);
        file.modified = true;
    }

    public void lock() throws PDFNetException {
        lock.lock();
    }

    public void unlock() throws PDFNetException {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /** The top-level entries of the outline. */
    public List<Bookmark> getOutline() {
        return file.outline;
    }

    /** Adds an entry with the title, pointing at the page, after the last top-level entry. */
    public Bookmark addBookmark(String title, int pageNumber) {
        Bookmark b = new Bookmark(file, null, title, file.pages.get(pageNumber - 1));
        file.outline.add(b);
        file.modified = true;
        return b;
    }

    /**
     * Writes a copy of the document as it is now in which every page is cut to its crop box: the
     * crop box becomes the page's media box.
     */
    public void saveCroppedCopy(String path) throws PDFNetException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(file.withEdits(true));
        } catch (Exception e) {
            throw new PDFNetException("", 0L, "PDFDoc.java", "saveCroppedCopy", String.valueOf(e.getMessage()));
        }
    }

    public String getDocId() {
        return file != null ? file.path : "";
    }

    public String getFileName() {
        return file != null ? file.path : "";
    }
}
