/*
 * Tablet variant of the preset bar. After the base constructor has built everything, it hides the
 * close control, gives the bar the secondary theme background, and resizes every icon and the
 * single button to the tablet dimensions. Because the base constructor runs first, these settings
 * replace the ones it made.
 */
package preset.toolbar;

import android.view.View;
import android.view.ViewGroup;

import com.soldebex.pdf.tools.R;

import colors.ThemeColors;

public final class TabletPresetToolbar extends PresetToolbar {

    public TabletPresetToolbar(ViewGroup parentView) {
        super(parentView);
        closeContainer.setVisibility(View.GONE);

        ThemeColors colors = ThemeColors.fromContext(getContext());
        this.barView.setBackgroundColor(colors.secondaryBackgroundColor);
        // Both sizes come from dimension resources already converted to pixels. The background
        // width is applied to the icons only, not to the single button.
        int iconSize = parentView.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_icon_tablet_size);
        int bgWidth = parentView.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_icon_tablet_background_width);
        for (PresetIcon icon : presetIcons) {
            icon.setIconSize(iconSize);
            icon.setBackgroundWidth(bgWidth);
        }
        singleButton.setIconSize(iconSize);
    }

}
