/*
 * Holds the eight colors of a preset bar as immutable fields and builds them from a context's
 * theme. fromContext reads one styled attribute set, where each color comes from the style named
 * by the theme's preset bar style attribute, or else from the default style. A color that neither
 * sets takes its matching color resource instead. The typed array is recycled before the theme
 * object is created, so every value is read first.
 */
package app.ixleno;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.soldebex.pdf.tools.R;

public final class PresetBarTheme {
  public final @ColorInt int backgroundColor;
  public final @ColorInt int iconColor;
  public final @ColorInt int disabledIconColor;
  public final @ColorInt int selectedIconColor;
  public final @ColorInt int selectedBackgroundColor;
  public final @ColorInt int selectedBackgroundSecondaryColor;
  public final @ColorInt int expandIconColor;
  public final @ColorInt int accentColor;

  public PresetBarTheme(
      @ColorInt int backgroundColor,
      @ColorInt int iconColor,
      @ColorInt int disabledIconColor,
      @ColorInt int selectedIconColor,
      @ColorInt int selectedBackgroundColor,
      @ColorInt int selectedBackgroundSecondaryColor,
      @ColorInt int expandIconColor,
      @ColorInt int accentColor
  ) {
    this.backgroundColor = backgroundColor;
    this.iconColor = iconColor;
    this.disabledIconColor = disabledIconColor;
    this.selectedIconColor = selectedIconColor;
    this.selectedBackgroundColor = selectedBackgroundColor;
    this.selectedBackgroundSecondaryColor = selectedBackgroundSecondaryColor;
    this.expandIconColor = expandIconColor;
    this.accentColor = accentColor;
  }

  @NonNull
  public static PresetBarTheme fromContext(@NonNull Context context) {
    // With null attributes, values come only from the theme attribute and the default style, never
    // from XML attributes of a view.
    TypedArray styleAttributes = context.obtainStyledAttributes(
        null, R.styleable.PresetBarTheme, R.attr.pt_preset_bar_style, R.style.PTPresetBarTheme
    );

    @ColorInt int backgroundColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_colorBackground, context.getResources().getColor(R.color.presetbar_background)
    );
    @ColorInt int iconColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_iconColor, context.getResources().getColor(R.color.presetbar_icon)
    );
    @ColorInt int disabledIconColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_disabledIconColor, context.getResources().getColor(R.color.presetbar_disabled_icon)
    );
    @ColorInt int selectedBackgroundColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_selectedBackgroundColor, context.getResources().getColor(R.color.presetbar_selected_background)
    );
    int selectedBackgroundColorSecondary = styleAttributes.getColor(
        R.styleable.PresetBarTheme_selectedBackgroundColorSecondary, context.getResources().getColor(R.color.presetbar_selected_background_secondary)
    );
    @ColorInt int selectedIconColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_selectedIconColor, context.getResources().getColor(R.color.presetbar_selected_icon)
    );
    // The fallback is the selected icon's color resource, so the expand icon matches the selected
    // icon unless the style sets expandIconColor.
    @ColorInt int expandIconColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_expandIconColor, context.getResources().getColor(R.color.presetbar_selected_icon)
    );
    @ColorInt int accentColor = styleAttributes.getColor(
        R.styleable.PresetBarTheme_accentColor, context.getResources().getColor(R.color.presetbar_accent_color)
    );
    // Must follow the last getColor, because a TypedArray must not be read after it is recycled.
    styleAttributes.recycle();

    // Arguments follow the constructor's order, which differs from the read order:
    // selectedIconColor is passed before selectedBackgroundColor.
    return new PresetBarTheme(
        backgroundColor, iconColor, disabledIconColor, selectedIconColor, selectedBackgroundColor,
        selectedBackgroundColorSecondary, expandIconColor, accentColor
    );
  }
}
