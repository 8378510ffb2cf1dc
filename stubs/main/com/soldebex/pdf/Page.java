package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;

/**
 * Stand-in for the PDF SDK's Page, which this project lacks: a page's boxes and rotation as read
 * from the file.
 */
public class Page {
    final PdfFile.PageInfo info;

    Page(PdfFile.PageInfo info) {
        this.info = info;
    }

    /**
     * Box 0 is the MediaBox and box 5 the whole page before any crop (also the MediaBox); any other
     * box is the CropBox, which defaults to the MediaBox.
     */
    public Rect getBox(int box) throws PDFNetException {
        double[] b = box == 0 || box == 5 ? info.mediaBox : info.cropBox;
        return new Rect(b[0], b[1], b[2], b[3]);
    }

    /** The CropBox. */
    public Rect getCropBox() throws PDFNetException {
        return getBox(1);
    }

    /** Rotation in quarter turns: 0, 1, 2 or 3. */
    public int getRotation() throws PDFNetException {
        return info.rotation / 90;
    }

    public int getNumAnnots() throws PDFNetException {
        return info.annots.size();
    }

    public Annot getAnnot(int index) throws PDFNetException {
        return info.annots.get(index);
    }

    public void annotRemove(Annot annot) throws PDFNetException {
        info.annots.remove(annot);
    }
}
