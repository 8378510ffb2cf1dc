package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.soldebex.pdf.controls.ColorPickerView;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final ColorPickerView picker;

    public TabSelectionListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    /**
     * Only onTabSelected reacts, passing the tab's position to ColorPickerView.showPage. The other two do nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ColorPickerView.showPage(this.picker, tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
}
