/*
 * Holds the seven colours used to draw the menu editor dialog and builds them from the current
 * theme. fromContext resolves the MenuEditorDialogTheme attributes through the
 * pt_menu_editor_dialog_style theme attribute. When the theme gives no style there, it falls back
 * to the PTMenuEditorDialogTheme style, and each colour missing from both falls back to a colour
 * resource.
 */
package menu.editor;

import android.content.Context;
import android.content.res.TypedArray;

import com.soldebex.pdf.tools.R;

public final class MenuEditorTheme {

    public final int backgroundColor;
    public final int headerColor;
    public final int iconColor;
    public final int textColor;
    public final int pinnedBackgroundColor;

    public final int dottedLineColor;
    public final int dottedLineActiveColor;


    public MenuEditorTheme(int backgroundColor, int headerColor, int iconColor, int textColor, int pinnedBackgroundColor, int dottedLineColor, int dottedLineActiveColor) {
        this.backgroundColor = backgroundColor;
        this.headerColor = headerColor;
        this.iconColor = iconColor;
        this.textColor = textColor;
        this.pinnedBackgroundColor = pinnedBackgroundColor;

        this.dottedLineColor = dottedLineColor;
        this.dottedLineActiveColor = dottedLineActiveColor;
    }


    public static MenuEditorTheme fromContext(Context context) {
        // With a null AttributeSet, only the theme-referenced style and the default style supply
        // values; no per-view XML attributes apply.
        TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.MenuEditorDialogTheme, R.attr.pt_menu_editor_dialog_style, R.style.PTMenuEditorDialogTheme);

        int backgroundColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_backgroundColor, context.getResources().getColor(R.color.menu_editor_background_color));
        // Header, icon and text colours share the same dark tint fallback, so they match unless
        // the style sets them apart.
        int headerColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_headerColor, context.getResources().getColor(R.color.menu_editor_icon_tint_dark));
        int iconColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_iconColor, context.getResources().getColor(R.color.menu_editor_icon_tint_dark));
        int textColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_textColor, context.getResources().getColor(R.color.menu_editor_icon_tint_dark));
        int pinnedBackgroundColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_pinnedBackgroundColor, context.getResources().getColor(R.color.menu_editor_pinned_background_color));
        // The two dotted-line colours fall back to different tints, the light one and the base
        // one.
        int dottedLineColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_dottedLineColor, context.getResources().getColor(R.color.menu_editor_icon_tint_light));
        int dottedLineActiveColor = attributes.getColor(R.styleable.MenuEditorDialogTheme_dottedLineActiveColor, context.getResources().getColor(R.color.menu_editor_icon_tint));

        MenuEditorTheme theme = new MenuEditorTheme(backgroundColor, headerColor, iconColor, textColor, pinnedBackgroundColor, dottedLineColor, dottedLineActiveColor);

        // The TypedArray must not be read after recycle; this is safe here because the theme has
        // already copied every colour as a plain int.
        attributes.recycle();

        return theme;
    }
}
