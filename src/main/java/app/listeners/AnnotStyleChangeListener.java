/*
 * Pushes annotation style edits to a reflow WebView's markup style. Only the stroke color and
 * opacity callbacks act: each updates the shared AnnotStyle first, then calls
 * ReflowController.setMarkupStyle with host, webView, mode, a hex color string and a float. Every
 * other callback is empty, so those changes are neither stored in the style nor sent.
 */
package app.listeners;

import android.webkit.WebView;

import tortevan.DeviceUtils;

import styles.AnnotStyle;
import annotstyle.BorderStyle;
import annotstyle.LineEndingStyle;
import annotstyle.LineStyle;
import annotstyle.RulerProperty;
import annotstyle.ToolbarItem;

public final class AnnotStyleChangeListener implements AnnotStyle.OnStyleChangeListener {

    public final com.soldebex.pdf.controls.ReflowController host;
    public final AnnotStyle style;
    public final WebView webView;
    /**
     * mode is passed unchanged to every setMarkupStyle call and is not read anywhere else here.
     */
    public final int mode;

    public AnnotStyleChangeListener(
            com.soldebex.pdf.controls.ReflowController host,
            AnnotStyle style,
            WebView webView,
            int mode
    ) {
        this.host = host;
        this.style = style;
        this.webView = webView;
        this.mode = mode;
    }

    @Override
    public void onChangeAnnotStrokeColor(int annotStrokeColor) {
        // The style is updated before the hex color and thickness are read, so the AnnotStyle
        // already holds the new color when setMarkupStyle runs. The thickness comes from the
        // style, not from this callback.
        style.setStrokeColor(annotStrokeColor);
        String hex = DeviceUtils.colorToHex(annotStrokeColor);
        float toolThickness = style.thickness;
        com.soldebex.pdf.controls.ReflowController.setMarkupStyle(this.host, webView, this.mode, hex, toolThickness);
    }

    @Override
    public void onChangeAnnotFillColor(int annotFillColor) { }

    @Override
    public void onChangeAnnotOpacity(float opacity, boolean commit) {
        // The commit flag is not read, so every intermediate opacity value is stored and sent. The
        // color sent is the style's current color, converted to hex.
        style.setOpacity(opacity);
        String hex = DeviceUtils.colorToHex(style.color);
        com.soldebex.pdf.controls.ReflowController.setMarkupStyle(this.host, webView, this.mode, hex, opacity);
    }

    @Override
    public void onChangeAnnotThickness(float thickness, boolean skip) { }

    @Override
    public void onChangeAnnotBorderStyle(BorderStyle annotBorderStyle) { }

    @Override
    public void onChangeAnnotTextColor(int annotTextColor) { }

    @Override
    public void onChangeAnnotLineStartStyle(LineEndingStyle style) { }

    @Override
    public void onChangeAnnotLineEndStyle(LineEndingStyle style) { }

    @Override
    public void onChangeAnnotLineStyle(LineStyle lineStyle) { }

    @Override
    public void onChangeAnnotIcon(String icon) { }

    @Override
    public void onChangeAnnotFont(ToolbarItem font) { }

    @Override
    public void onChangeAnnotTextSize(float textSize, boolean skip) { }

    @Override
    public void onChangeSnapping(boolean snapping) { }

    @Override
    public void onChangeOverlayText(String overlayText) { }

    @Override
    public void onChangeDateFormat(String dateFormat) { }

    @Override
    public void onChangeTextAlignment(int textAlignmentOrVerticalAlignment, int selectedId) { }

    @Override
    public void onChangeRichContentEnabled(boolean richContent) { }

    @Override
    public void onChangeRulerProperty(RulerProperty rulerProperty) { }
}
