package preset.toolbar;

import android.content.Context;

import com.soldebex.pdf.widget.toolbar.component.view.ActionButton;

/**
 * One preset slot of the preset bar: a toolbar button that may keep its icon in the highlight
 * colour and keeps a background at least a given width.
 */
public class PresetIcon extends ActionButton {
    private boolean alwaysShowIconHighlightColor;

    public PresetIcon(Context context) {
        super(context);
    }

    public void setAlwaysShowIconHighlightColor(boolean always) {
        alwaysShowIconHighlightColor = always;
        updateAppearance();
    }

    public void setBackgroundWidth(int width) {
        setMinimumWidth(width);
        requestLayout();
    }

    @Override
    protected int currentIconColor() {
        if (alwaysShowIconHighlightColor && isEnabled()) {
            return selectedIconColor;
        }
        return super.currentIconColor();
    }
}
