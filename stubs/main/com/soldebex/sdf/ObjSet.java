package com.soldebex.sdf;

import com.soldebex.common.PDFNetException;

/**
 * Stand-in for the PDF SDK's ObjSet, which this project lacks: creates the dictionary that holds
 * PDFViewCtrl's HTTP request options.
 */
public class ObjSet {
    public ObjSet() throws PDFNetException {
    }

    public Obj createDict() throws PDFNetException {
        return new Obj(null, null);
    }
}
