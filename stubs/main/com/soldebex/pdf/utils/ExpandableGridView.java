// Stand-in for the PDF SDK's expandable grid, which this project lacks: a grid as tall as all its
// rows, for use inside a scrolling view.
package com.soldebex.pdf.utils;

import android.content.Context;
import android.widget.GridView;

public class ExpandableGridView extends GridView {
    public ExpandableGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
