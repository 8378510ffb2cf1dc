package app.listeners;

import com.soldebex.filters.DocumentFilter;
import com.soldebex.pdf.Convert;
import com.soldebex.pdf.DocumentConversion;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.ConversionOptions;
import com.soldebex.pdf.controls.ViewerTabFragment;

import io.reactivex.functions.Consumer;
import tortevan.Logger;

/**
 * Receives the filter emitted by DocumentLoader and hands a conversion of it to the viewer.
 */
public final class DocumentConversionConsumer implements Consumer {
    public final ViewerTabFragment controls;
    public final ConversionOptions options;

    @Override
    public final void accept(Object documentFilterObject) {
        DocumentFilter documentFilter = (DocumentFilter) documentFilterObject;

        // Skipped with no error report when g1 is null or i1() is false.
        if (this.controls.g1 != null) {
            if (this.controls.g1.isNativeHandleValid()) {
                try {
                    PDFViewCtrl pdfViewCtrl = this.controls.g1;
                    pdfViewCtrl.docFilter = documentFilter;
                    DocumentConversion optimizeConversion = Convert.a(documentFilter, this.options);
                    pdfViewCtrl.openUniversalDocument(optimizeConversion);
                    pdfViewCtrl.addConversionListener(pdfViewCtrl.conversionListener);
                    // Y0 is replaced only after v1 and D succeed; any exception leaves Y0 as it
                    // was and calls P1(1).
                    this.controls.Y0 = optimizeConversion;
                } catch (Exception ex) {
                    Logger.getInstance().reportException(ex);
                    this.controls.P1(1);
                }
            }
        }
    }

    public DocumentConversionConsumer(ViewerTabFragment viewControlDialog, ConversionOptions options) {
        this.controls = viewControlDialog;
        this.options = options;
    }
}
