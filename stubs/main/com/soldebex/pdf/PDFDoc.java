package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PDF SDK's PDFDoc, which this project lacks: a document opened from a file, kept
 * in a handle table as the engine keeps its native documents. Its page count and page boxes are
 * read from the file itself (PdfFile); the members are those PDFViewCtrl and its engine use. A new
 * document is filled by Convert.FileToPdf and written by Save (OfficeToPdf).
 */
public class PDFDoc {
    private static final Map<Long, PdfFile> OPEN = new HashMap<>();
    private static final Map<Long, List<OfficeToPdf.TextPage>> BUILT = new HashMap<>();
    private static long nextHandle = 1;

    /** Native handle of the document. */
    public final long handle;
    private final PdfFile file;

    public PDFDoc(String filepath) throws PDFNetException {
        try {
            file = PdfFile.read(filepath);
        } catch (Exception e) {
            throw new PDFNetException("", 0L, "PDFDoc.java", "PDFDoc", e.getMessage());
        }
        synchronized (OPEN) {
            handle = nextHandle++;
            OPEN.put(handle, file);
        }
    }

    /** A new document without pages. */
    public PDFDoc() throws PDFNetException {
        file = null;
        synchronized (OPEN) {
            handle = nextHandle++;
            BUILT.put(handle, new ArrayList<>());
        }
    }

    /** The pages of a new document, null for one read from a file. */
    static List<OfficeToPdf.TextPage> built(long doc) {
        synchronized (OPEN) {
            return BUILT.get(doc);
        }
    }

    /** Writes a new document to path as a PDF file. */
    public static void Save(long doc, String path, long flags, Object progress) throws PDFNetException {
        List<OfficeToPdf.TextPage> pages = built(doc);
        try {
            if (pages == null) throw new IOException("no new document " + doc);
            OfficeToPdf.write(pages, path);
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

    /** No security handler is read from the file, so the handle is 0. */
    public static long GetSecurityHandler(long doc) {
        return 0L;
    }

    /** True when the document needs no password. */
    public boolean n() {
        return file != null && !file.encrypted;
    }

    public boolean unlockWithPassword(String password) {
        return n();
    }

    public int getPageCount() {
        List<OfficeToPdf.TextPage> pages = built(handle);
        return file != null ? file.pages.size() : pages != null ? pages.size() : 0;
    }

    public Page getPage(int pageNumber) throws PDFNetException {
        if (file == null || pageNumber < 1 || pageNumber > file.pages.size()) {
            return null;
        }
        return new Page(file.pages.get(pageNumber - 1));
    }

    public String getDocId() {
        return file != null ? file.path : "";
    }

    public String getFileName() {
        return file != null ? file.path : "";
    }
}
