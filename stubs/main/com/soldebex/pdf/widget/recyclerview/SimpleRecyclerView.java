// Stand-in for the PDF SDK's recycler view, which this project lacks: setGrid lays its items out in a grid
// of the given span, spaced by the given pixels.
package com.soldebex.pdf.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleRecyclerView extends RecyclerView {
    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrid(int span, final int spacing) {
        setLayoutManager(new GridLayoutManager(getContext(), span));
        if (spacing > 0) {
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                    outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
                }
            });
        }
    }
}
