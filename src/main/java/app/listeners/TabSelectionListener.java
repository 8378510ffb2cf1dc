package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.soldebex.pdf.controls.ColorPickerView;

public final class TabSelectionListener implements TabLayout.c_2 {

    public final ColorPickerView picker;

    public TabSelectionListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void L(TabLayout.g_2 tab) { }

    /**
     * Only U reacts, passing the tab's e field to ColorPickerView.a. L and u do nothing.
     */
    @Override
    public void U(TabLayout.g_2 tab) {
        ColorPickerView.a(this.picker, tab.e);
    }

    @Override
    public void u(TabLayout.g_2 tab) { }
}
