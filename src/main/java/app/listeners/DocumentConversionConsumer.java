/*
 * Takes a DocumentFilter, converts it with the stored ConversionOptions and opens the result in
 * the fragment's PDFViewCtrl, then records the conversion on the fragment. The filter is stored on
 * pdfViewCtrl.docFilter before conversion starts, and the viewer's own conversionListener is
 * attached after opening. Any exception is reported to the Logger and passed to onOpenFailed with
 * code 1.
 */
package app.listeners;

import com.soldebex.filters.DocumentFilter;
import com.soldebex.pdf.Convert;
import com.soldebex.pdf.DocumentConversion;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.ConversionOptions;
import com.soldebex.pdf.controls.ViewerTabFragment;

import io.reactivex.functions.Consumer;
import tortevan.Logger;

public final class DocumentConversionConsumer implements Consumer {
    public final ViewerTabFragment controls;
    public final ConversionOptions options;

    @Override
    public final void accept(Object documentFilterObject) {
        DocumentFilter documentFilter = (DocumentFilter) documentFilterObject;

        // Skipped with no error report when pdfViewCtrl is null or isNativeHandleValid() is false.
        if (this.controls.pdfViewCtrl != null) {
            if (this.controls.pdfViewCtrl.isNativeHandleValid()) {
                try {
                    PDFViewCtrl pdfViewCtrl = this.controls.pdfViewCtrl;
                    // docFilter is assigned before convertFilter runs, so it stays set even if
                    // converting or opening throws.
                    pdfViewCtrl.docFilter = documentFilter;
                    DocumentConversion optimizeConversion = Convert.convertFilter(documentFilter, this.options);
                    pdfViewCtrl.openUniversalDocument(optimizeConversion);
                    // The listener is registered again on each filter that gets this far.
                    pdfViewCtrl.addConversionListener(pdfViewCtrl.conversionListener);
                    // conversion is replaced only after openUniversalDocument and addConversionListener succeed; any exception leaves conversion as it
                    // was and calls onOpenFailed(1).
                    this.controls.conversion = optimizeConversion;
                } catch (Exception ex) {
                    Logger.getInstance().reportException(ex);
                    this.controls.onOpenFailed(1);
                }
            }
        }
    }

    public DocumentConversionConsumer(ViewerTabFragment controls, ConversionOptions options) {
        this.controls = controls;
        this.options = options;
    }
}
