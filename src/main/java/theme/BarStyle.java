/*
 * Reads five bar colours from the colour resources once, into final fields; fromContext is the
 * only way to make one.
 */
package theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.soldebex.pdf.tools.R;

/**
 * The bar colours of the app's resources.
 */
public final class BarStyle {
    public final int backgroundColor;
    public final int iconColor;
    public final int selectedBackgroundColor;
    public final int selectedIconColor;
    public final int textColor;

    /**
     * ContextCompat resolves each colour against the context's theme at this moment, so a new
     * instance is needed after a theme change.
     */
    private BarStyle(Context context) {
        backgroundColor = ContextCompat.getColor(context, R.color.bar_background);
        iconColor = ContextCompat.getColor(context, R.color.bar_icon);
        selectedBackgroundColor = ContextCompat.getColor(context, R.color.bar_selected_background);
        selectedIconColor = ContextCompat.getColor(context, R.color.bar_selected_icon);
        textColor = ContextCompat.getColor(context, R.color.bar_text);
    }

    public static BarStyle fromContext(Context context) {
        return new BarStyle(context);
    }
}
