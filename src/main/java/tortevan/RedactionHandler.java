package tortevan;

import com.soldebex.pdf.PDFViewCtrl;

/** Applies the redaction marks of the document shown in the view. */
public class RedactionHandler {
    public final PDFViewCtrl pdfViewCtrl;

    public RedactionHandler(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }
}
