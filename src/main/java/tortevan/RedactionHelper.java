package tortevan;

import android.util.Pair;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Page;
import com.soldebex.pdf.Rect;
import com.soldebex.pdf.Redactor;
import com.soldebex.pdf.annots.Redaction;

import java.util.ArrayList;

/** Finds a document's redaction marks and applies them. */
public final class RedactionHelper {
    private RedactionHelper() {
    }

    /** Every redaction mark of the document with its page number. */
    public static ArrayList<Pair<Redaction, Integer>> getRedactions(PDFViewCtrl pdfViewCtrl) throws PDFNetException {
        ArrayList<Pair<Redaction, Integer>> found = new ArrayList<>();
        PDFDoc doc = pdfViewCtrl.getDoc();
        for (int i = 1; i <= doc.getPageCount(); i++) {
            Page page = doc.getPage(i);
            for (int j = 0; j < page.getNumAnnots(); j++) {
                Annot annot = page.getAnnot(j);
                if ("Redact".equals(annot.subtype)) {
                    found.add(new Pair<>(new Redaction(annot), i));
                }
            }
        }
        return found;
    }

    /** Nothing to set up before redacting this document kind. */
    public static void prepareDoc(PDFDoc doc) {
    }

    /** The area the mark covers: its page and rectangle. */
    public static ArrayList<Redactor.Region> getRedactionRegions(Redaction redaction, Integer page) throws PDFNetException {
        ArrayList<Redactor.Region> regions = new ArrayList<>();
        double[] r = redaction.rect;
        regions.add(new Redactor.Region(page, new Rect(r[0], r[1], r[2], r[3])));
        return regions;
    }

    /** Removes the content under the regions, then the mark itself. */
    public static void applyRedaction(PDFViewCtrl pdfViewCtrl, Redaction redaction, ArrayList<Redactor.Region> regions)
            throws PDFNetException {
        PDFDoc doc = pdfViewCtrl.getDoc();
        Redactor.redact(doc, regions);
        doc.getPage(regions.get(0).page).annotRemove(redaction);
    }
}
