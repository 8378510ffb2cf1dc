/*
 * Passes a tap on one preset icon to every item listener registered on the toolbar, in order. It
 * hands over the icon's index, which the toolbar's constructor fixes at 0 to 3.
 */
package preset.toolbar;

import android.view.View;

public final class PresetIconClickListener implements View.OnClickListener {
    public final PresetToolbar toolbar;
    public final int index;

    public PresetIconClickListener(PresetToolbar toolbar, int index) {
        this.toolbar = toolbar;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        for (PresetToolbar.ItemClickListener itemClickListener : this.toolbar.itemClickListeners) {
            itemClickListener.onItemClicked(this.index);
        }
    }
}
