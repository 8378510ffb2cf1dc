package com.soldebex.pdf.controls;

import android.content.Context;
import android.webkit.WebView;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.ToolManager;

import tortevan.ReflowWebView;
import ui.BaseDialog;

/**
 * Stand-in for the PDF SDK's reflow controller, which this project lacks: the reading mode over
 * the view's document, one page at a time, at one of the zoom levels N (n is the current one; p, q
 * and r follow a pinch, s its direction); a single tap shows or hides the viewer's toolbars. Its
 * markup-style call into the reflow page's script and its style dialog I.
 */
public class ReflowController implements ReflowWebView.ReflowListener {
    public static final float[] N = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f, 3f, 4f};
    public static final int O = N.length - 1;

    public final Context o;
    public final ToolManager M;
    public final PDFViewCtrl pdfViewCtrl;
    public int n = 2;
    public float p;
    public float q;
    public float r;
    public boolean s;
    private int page = 1;
    public boolean toolbarsShown = true;

    /** The markup style dialog shown over the reflow page, if any. */
    public BaseDialog I;

    /** A controller with no view yet, for the style dialogs. */
    public ReflowController() {
        this(null, null, null);
    }

    public ReflowController(Context context, PDFViewCtrl pdfViewCtrl, ToolManager toolManager) {
        this.o = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.M = toolManager;
    }

    /** Shows the page's text at the current zoom level. */
    public void u(WebView webView) {
        webView.getSettings().setTextZoom(Math.round(N[n] * 100));
    }

    /** Goes to the page when the document has it. */
    public void s(int pageNumber) {
        if (pageNumber >= 1 && pageNumber <= pdfViewCtrl.getPageCount()) {
            page = pageNumber;
        }
    }

    /** The page shown. */
    public int p() {
        return page;
    }

    /** Gives the page's markup of the annotation type the colour and the style value. */
    public static void n(ReflowController control, WebView webView, int annotType, String hexColor, float value) {
        webView.evaluateJavascript("javascript:ReflowJS.setMarkupStyle(" + annotType + ", '" + hexColor + "', " + value + ");", null);
    }
}
