/*
 * Groups the eleven colour ints a viewer bar is drawn with. They can be set directly through the
 * constructor, or through fromContext, which takes most of them from BarStyle and the rest from
 * colour resources. All fields are final, so a change of colours needs a new instance.
 */
package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.soldebex.pdf.tools.R;

import theme.BarStyle;

/**
 * The colours a viewer bar is drawn with.
 */
public final class ThemeColors {
    public final int backgroundColor;
    public final int secondaryBackgroundColor;
    public final int iconColor;
    public final int selectedBackgroundColor;
    public final int selectedIconColor;
    public final int textColor;
    public final int disabledIconColor;
    public final int expandStyleIconColor;
    public final int extraIconColor;
    public final int dividerColor;
    /** Background of the bar's extra container. */
    public final int extraBackgroundColor;

    /**
     * Every argument is an int in field order, so two swapped arguments still compile but draw the
     * wrong colours.
     */
    public ThemeColors(int backgroundColor, int secondaryBackgroundColor, int iconColor,
                       int selectedBackgroundColor, int selectedIconColor, int textColor,
                       int disabledIconColor, int expandStyleIconColor, int extraIconColor,
                       int dividerColor, int extraBackgroundColor) {
        this.backgroundColor = backgroundColor;
        this.secondaryBackgroundColor = secondaryBackgroundColor;
        this.iconColor = iconColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.selectedIconColor = selectedIconColor;
        this.textColor = textColor;
        this.disabledIconColor = disabledIconColor;
        this.expandStyleIconColor = expandStyleIconColor;
        this.extraIconColor = extraIconColor;
        this.dividerColor = dividerColor;
        this.extraBackgroundColor = extraBackgroundColor;
    }

    /** The bar colours of the app's resources, with the second background for tablet bars. */
    public static ThemeColors fromContext(Context context) {
        BarStyle bar = BarStyle.fromContext(context);
        // This colour is read once and used for both secondaryBackgroundColor and
        // extraBackgroundColor, so the two always match.
        int secondaryBackground = ContextCompat.getColor(context, R.color.bar_secondary_background);
        // Some slots reuse BarStyle values: expandStyleIconColor takes the selected icon colour
        // and extraIconColor takes the plain icon colour. Only the disabled icon and divider
        // colours come from their own resources.
        return new ThemeColors(bar.backgroundColor, secondaryBackground, bar.iconColor,
                bar.selectedBackgroundColor, bar.selectedIconColor, bar.textColor,
                ContextCompat.getColor(context, R.color.bar_disabled_icon), bar.selectedIconColor, bar.iconColor,
                ContextCompat.getColor(context, R.color.bar_divider), secondaryBackground);
    }
}
