/*
 * Back button for the color picker's pager. It moves one page back and passes the new index to
 * ColorPickerView.showPage, and it does nothing when the pager is absent.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.soldebex.pdf.controls.ColorPickerView;

public final class PreviousPageClickListener implements View.OnClickListener {

    public final ColorPickerView picker;

    public PreviousPageClickListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        ViewPager viewPager = this.picker.pager;
        if (viewPager == null) {
            return;
        }
        // Clamped at 0, so on the first item the click stays put and ColorPickerView.showPage still gets
        // 0.
        int position = Math.max(0, viewPager.getCurrentItem() - 1);
        // The pager is moved before showPage is called with the same index.
        this.picker.pager.setCurrentItem(position);
        ColorPickerView.showPage(this.picker, position);
    }
}
