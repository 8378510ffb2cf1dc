package com.soldebex.pdf.annots;

import com.soldebex.pdf.Annot;

/**
 * Stand-in for the PDF SDK's redaction annotation, which this project lacks: a Redact annotation of
 * a page, marking the area whose content applying it removes.
 */
public class Redaction extends Annot {
    public Redaction(Annot annot) {
        super(annot);
    }
}
