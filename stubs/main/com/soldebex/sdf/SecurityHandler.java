package com.soldebex.sdf;

import com.soldebex.pdf.PDFDoc;

/**
 * Stand-in for the PDF SDK's SecurityHandler, which this project lacks: PDFViewCtrl.setDoc asks it
 * whether an encrypted document may be opened without a password.
 */
public class SecurityHandler {
    /** Native handle; 0 means the document has no security handler. */
    public final long handle;
    public final PDFDoc doc;

    public SecurityHandler(long handle, PDFDoc doc) {
        this.handle = handle;
        this.doc = doc;
    }

    /** The stand-in reads no encryption dictionary, so no permission is granted. */
    public static boolean GetPermission(long handle, int permission) {
        return false;
    }
}
