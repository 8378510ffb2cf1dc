/*
 * When the style picker is dismissed, saves the chosen color and thickness as the tool defaults
 * for toolKey in the tool preferences. It then dismisses the host's style dialog, if one exists.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.WebView;

import styles.AnnotStyle;

import app.toolmode.AnnotStyleDefaults;

import com.soldebex.pdf.tools.Tool;

import ui.BaseDialog;

public final class StylePreferenceDismissListener implements DialogInterface.OnDismissListener {

    public final com.soldebex.pdf.controls.ReflowController host;
    public final com.soldebex.pdf.controls.StyleDialogController pickerHost;
    public final WebView webView;
    public final int toolKey;

    public StylePreferenceDismissListener(
            com.soldebex.pdf.controls.ReflowController host,
            com.soldebex.pdf.controls.StyleDialogController pickerHost,
            WebView webView,
            int toolKey
    ) {
        this.host = host;
        this.pickerHost = pickerHost;
        this.webView = webView;
        this.toolKey = toolKey;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The style is read from pickerHost at dismiss time, so the values saved are the last ones
        // picked.
        AnnotStyle targetStyle = this.pickerHost.getStyle();
        int color = targetStyle.color;
        float toolThickness = targetStyle.thickness;
        SharedPreferences preferences = Tool.getToolPreferences(webView.getContext());
        // Both keys come from AnnotStyleDefaults for the same toolKey. They are written in one
        // editor and committed asynchronously by apply().
        preferences
            .edit()
            .putInt(AnnotStyleDefaults.getInstance().getColorKey(toolKey, ""), color)
            .putFloat(AnnotStyleDefaults.getInstance().getThicknessKey(toolKey, ""), toolThickness)
            .apply();

        // styleDialog may be null; in that case only the preferences are saved.
        BaseDialog styleDialog = this.host.styleDialog;
        if (styleDialog != null) {
            styleDialog.dismiss();
        }
    }
}
