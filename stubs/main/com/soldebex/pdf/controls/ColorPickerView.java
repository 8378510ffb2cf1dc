// Stand-in for the PDF SDK's colour picker, which this project lacks: tabs over pages of colour
// swatches (the pager); a long press on a swatch picks its colour, nextPage() turns to the next
// page and showPage(picker, page) shows a page.
package com.soldebex.pdf.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldebex.pdf.tools.R;

import app.listeners.ColorPickerClickListener;
import app.listeners.ColorPickerLongClickListener;
import app.listeners.PreviousPageClickListener;
import app.listeners.TabSelectionListener;

public class ColorPickerView extends LinearLayout {
    private static final int[][] PAGES = {
            {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE},
            {0xFFFF6D00, 0xFF8E24AA, 0xFF00897B, 0xFF6D4C41, 0xFFF06292, 0xFF90CAF9, 0xFFC5E1A5, 0xFFFFF59D},
    };

    public ViewPager pager;
    private final TabLayout tabs;
    private int color = Color.BLACK;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        ImageButton back = new ImageButton(context);
        back.setImageResource(R.drawable.ic_baseline_cancel_24);
        back.setOnClickListener(new PreviousPageClickListener(this));
        header.addView(back);
        tabs = new TabLayout(context);
        tabs.addTab(tabs.newTab().setText(R.string.color_picker_standard));
        tabs.addTab(tabs.newTab().setText(R.string.color_picker_more));
        tabs.addOnTabSelectedListener(new TabSelectionListener(this));
        header.addView(tabs, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton next = new ImageButton(context);
        next.setImageResource(R.drawable.ic_baseline_check_24);
        next.setOnClickListener(new ColorPickerClickListener(this));
        header.addView(next);
        addView(header);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                GridView grid = new GridView(container.getContext());
                grid.setNumColumns(4);
                grid.setAdapter(new Swatches(PAGES[position]));
                grid.setOnItemLongClickListener(new ColorPickerLongClickListener(ColorPickerView.this));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The colour picked last. */
    public int getColor() {
        return color;
    }

    /** Turns to the next page, if any. */
    public void nextPage() {
        showPage(this, Math.min(pager.getCurrentItem() + 1, PAGES.length - 1));
    }

    /** Picks the long-pressed swatch's colour. */
    public boolean pickSwatchColor(AdapterView<?> swatches, int position) {
        color = (Integer) swatches.getItemAtPosition(position);
        return true;
    }

    /** Shows the page, in the pager and in the tabs. */
    public static void showPage(ColorPickerView picker, int page) {
        picker.pager.setCurrentItem(page);
        TabLayout.Tab tab = picker.tabs.getTabAt(page);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    private static final class Swatches extends BaseAdapter {
        private final int[] colors;

        Swatches(int[] colors) {
            this.colors = colors;
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View swatch = convertView != null ? convertView : new View(parent.getContext());
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new GridView.LayoutParams(size, size));
            swatch.setBackgroundColor(colors[position]);
            return swatch;
        }
    }
}
