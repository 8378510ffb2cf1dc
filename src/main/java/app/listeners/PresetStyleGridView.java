/*
 * A grid view for preset styles that reads spacing, column width, stretch mode, column count and
 * gravity from the PresetStyleGridView styleable. Values come from the preset_styles_style theme
 * attribute, with PresetStyleGridViewStyle as the fallback. setStyleList builds a
 * PresetStyleAdapter over a list of style ints and installs it, and getAdapter returns that field,
 * which is null until setStyleList is first called.
 */
package app.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.GridView;

import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.utils.ExpandableGridView;

import java.util.List;

import utils.PresetStyleAdapter;

public final class PresetStyleGridView extends ExpandableGridView {

    public PresetStyleAdapter adapter;

    public PresetStyleGridView(Context context) {
        super(context);

        int presetStylesStyle = R.attr.preset_styles_style;

        // Because the AttributeSet is null, only the theme attribute and the default style supply
        // values.
        TypedArray a = this.getContext().obtainStyledAttributes(null, R.styleable.PresetStyleGridView, presetStylesStyle, R.style.PresetStyleGridViewStyle);

        try {

            int padding = a.getDimensionPixelOffset(R.styleable.PresetStyleGridView_android_horizontalSpacing, 0);
            this.setHorizontalSpacing(padding);

            padding = a.getDimensionPixelOffset(R.styleable.PresetStyleGridView_android_verticalSpacing, 0);
            this.setVerticalSpacing(padding);

            // -1 marks a missing width, so setColumnWidth runs only for a positive size.
            int columnWidth = a.getDimensionPixelOffset(R.styleable.PresetStyleGridView_android_columnWidth, -1);
            if (columnWidth > 0) {
                this.setColumnWidth(columnWidth);
            }

            int stretchMode = a.getInt(R.styleable.PresetStyleGridView_android_stretchMode, GridView.STRETCH_COLUMN_WIDTH);
            // Negative values are skipped; when unset, the default STRETCH_COLUMN_WIDTH is
            // applied.
            if (stretchMode >= 0) {
                this.setStretchMode(stretchMode);
            }

			// The column count is always applied, and falls back to 1.
			int numColumns = a.getInt(R.styleable.PresetStyleGridView_android_numColumns, 1);
			this.setNumColumns(numColumns);

            // -1 marks missing gravity, so it is then left as it was.
            int gravity = a.getInt(R.styleable.PresetStyleGridView_android_gravity, -1);
            if (gravity >= 0) {
                this.setGravity(gravity);
            }

        } finally {
            // recycle is in finally, so the TypedArray is returned even if a read throws.
            a.recycle();
        }

    }

	@Override
	public PresetStyleAdapter getAdapter() {
		return adapter;
	}

	public void setStyleList(List<Integer> styleList) {
        // Each call creates a new adapter that replaces the previous one.
        adapter = new PresetStyleAdapter(this.getContext(), styleList, false);
        this.setAdapter(adapter);
	}
}
