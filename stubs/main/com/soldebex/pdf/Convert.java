package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.filters.Filter;

/**
 * Stand-in for the PDF SDK's Convert, which this project lacks: the universal conversion that
 * PDFViewCtrl starts for office files, where no converter runs (handle 0), and the conversion of an
 * office file into a new PDFDoc, which reads the file's text (OfficeToPdf).
 */
public class Convert {
    public static DocumentConversion a(Filter filter, a_2 options) {
        return new DocumentConversion(0L);
    }

    /** Adds the pages of the office file at path to the new document doc. */
    public static void FileToPdf(long doc, String path) throws PDFNetException {
        PDFDoc.built(doc).addAll(OfficeToPdf.read(path));
    }

    public static long UniversalConversion(String filePath, long options) {
        return 0L;
    }
}
