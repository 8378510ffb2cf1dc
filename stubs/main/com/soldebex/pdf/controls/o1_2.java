// Stand-in for the PDF SDK's reflow (reading mode) controller (the SDK's short name kept), which this
// project lacks: only its markup-style call into the reflow page's script and its style dialog I.
package com.soldebex.pdf.controls;

import android.webkit.WebView;

import ui.BaseDialog;

public class o1_2 {
    /** The markup style dialog shown over the reflow page, if any. */
    public BaseDialog I;

    /** Gives the page's markup of the annotation type the colour and the style value. */
    public static void n(o1_2 control, WebView webView, int annotType, String hexColor, float value) {
        webView.evaluateJavascript("javascript:ReflowJS.setMarkupStyle(" + annotType + ", '" + hexColor + "', " + value + ");", null);
    }
}
