package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.filters.DocumentFilter;
import com.soldebex.filters.Filter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the PDF SDK's Convert, which this project lacks: the universal conversion that
 * PDFViewCtrl starts for office files, and the conversion of an office file into a new PDFDoc;
 * both read the file's text (OfficeToPdf).
 */
public class Convert {
    /** Converts the filter's office file; the conversion's handle is the converted document's. */
    public static DocumentConversion convertFilter(Filter filter, ConversionOptions options) {
        DocumentFilter source = (DocumentFilter) filter;
        try (InputStream in = source.openStream()) {
            File copy = File.createTempFile("conversion", "-" + source.name());
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new DocumentConversion(UniversalConversion(copy.getPath(), 0L));
        } catch (IOException e) {
            return new DocumentConversion(0L);
        }
    }

    /** Adds the pages of the office file at path to the new document doc. */
    public static void FileToPdf(long doc, String path) throws PDFNetException {
        PDFDoc.built(doc).addAll(OfficeToPdf.read(path));
    }

    /** Converts the office file at path into a PDF file at pdf. */
    public static void toPdf(String path, String pdf) throws PDFNetException {
        PDFDoc built = new PDFDoc();
        FileToPdf(built.handle, path);
        PDFDoc.Save(built.handle, pdf, 0L, null);
    }

    /** Converts the office file to a temporary PDF; the opened PDF's handle, or 0 when it can't be converted. */
    public static long UniversalConversion(String filePath, long options) {
        try {
            File pdf = File.createTempFile("conversion", ".pdf");
            toPdf(filePath, pdf.getPath());
            return new PDFDoc(pdf.getPath()).handle;
        } catch (IOException | PDFNetException e) {
            return 0L;
        }
    }
}
