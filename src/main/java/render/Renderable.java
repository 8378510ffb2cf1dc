package render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.soldebex.pdf.PDFViewCtrl;

/** Something drawn over a page of the view: given the canvas, the view, the page matrix and a point in the page. */
public interface Renderable {
    void render(Canvas canvas, PDFViewCtrl pdfViewCtrl, Matrix matrix, PointF pointInPage);
}
