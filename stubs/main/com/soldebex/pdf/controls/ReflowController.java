package com.soldebex.pdf.controls;

import android.content.Context;
import android.webkit.WebView;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.ToolManager;

import tortevan.ReflowWebView;
import ui.BaseDialog;

/**
 * Stand-in for the PDF SDK's reflow controller, which this project lacks: the reading mode over
 * the view's document, one page at a time, at one of the zoom levels (zoomLevel is the current
 * one; pinchScale, levelScale and stepThreshold follow a pinch, zoomingIn its direction); a single
 * tap shows or hides the viewer's toolbars. Its markup-style call into the reflow page's script and
 * its style dialog.
 */
public class ReflowController implements ReflowWebView.ReflowListener {
    public static final float[] ZOOM_LEVELS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f, 3f, 4f};
    public static final int MAX_ZOOM_LEVEL = ZOOM_LEVELS.length - 1;

    public final Context context;
    public final ToolManager toolManager;
    public final PDFViewCtrl pdfViewCtrl;
    public int zoomLevel = 2;
    public float pinchScale;
    public float levelScale;
    public float stepThreshold;
    public boolean zoomingIn;
    private int page = 1;
    public boolean toolbarsShown = true;

    /** The markup style dialog shown over the reflow page, if any. */
    public BaseDialog styleDialog;

    /** A controller with no view yet, for the style dialogs. */
    public ReflowController() {
        this(null, null, null);
    }

    public ReflowController(Context context, PDFViewCtrl pdfViewCtrl, ToolManager toolManager) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.toolManager = toolManager;
    }

    /** Shows the page's text at the current zoom level. */
    public void applyZoom(WebView webView) {
        webView.getSettings().setTextZoom(Math.round(ZOOM_LEVELS[zoomLevel] * 100));
    }

    /** Goes to the page when the document has it. */
    public void setPage(int pageNumber) {
        if (pageNumber >= 1 && pageNumber <= pdfViewCtrl.getPageCount()) {
            page = pageNumber;
        }
    }

    /** The page shown. */
    public int getPage() {
        return page;
    }

    /** Gives the page's markup of the annotation type the colour and the style value. */
    public static void setMarkupStyle(ReflowController control, WebView webView, int annotType, String hexColor, float value) {
        webView.evaluateJavascript("javascript:ReflowJS.setMarkupStyle(" + annotType + ", '" + hexColor + "', " + value + ");", null);
    }
}
