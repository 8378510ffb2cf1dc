// Stand-in for the PDF SDK's toolbar button, which this project lacks: an icon tinted by state
// (normal, selected, disabled) on a background of the client or the selected colour, with a small
// expand-style mark while selected; a checkable button toggles its selection when tapped. A button
// that shows no icon highlight keeps its normal icon colour when selected.
package com.soldebex.pdf.widget.toolbar.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ActionButton extends AppCompatImageView {
    protected int iconColor = Color.DKGRAY;
    protected int selectedIconColor = Color.BLACK;
    protected int disabledIconColor = Color.LTGRAY;
    protected int expandStyleIconColor = Color.BLACK;
    protected int selectedBackgroundColor = Color.LTGRAY;
    protected int clientBackgroundColor = Color.TRANSPARENT;
    protected int iconSize;
    protected boolean checkable;
    protected boolean showIconHighlightColor = true;
    private final GradientDrawable background = new GradientDrawable();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconSize = (int) (24 * density);
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        setScaleType(ScaleType.FIT_CENTER);
        background.setCornerRadius(4 * density);
        setBackground(background);
        updateAppearance();
    }

    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }

    public void setShowIconHighlightColor(boolean show) {
        showIconHighlightColor = show;
        updateAppearance();
    }

    public void setIconColor(int color) {
        iconColor = color;
        updateAppearance();
    }

    public void setSelectedIconColor(int color) {
        selectedIconColor = color;
        updateAppearance();
    }

    public void setDisabledIconColor(int color) {
        disabledIconColor = color;
        updateAppearance();
    }

    public void setExpandStyleIconColor(int color) {
        expandStyleIconColor = color;
        invalidate();
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
        updateAppearance();
    }

    public void setClientBackgroundColor(int color) {
        clientBackgroundColor = color;
        updateAppearance();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setIconSize(int size) {
        iconSize = size;
        requestLayout();
    }

    @Override
    public boolean performClick() {
        if (checkable) {
            setSelected(!isSelected());
        }
        return super.performClick();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateAppearance();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAppearance();
    }

    /** The icon's colour in the button's present state. */
    protected int currentIconColor() {
        if (!isEnabled()) {
            return disabledIconColor;
        }
        return isSelected() && showIconHighlightColor ? selectedIconColor : iconColor;
    }

    protected final void updateAppearance() {
        if (background == null) {
            return; // still in the view's constructor
        }
        setColorFilter(currentIconColor(), PorterDuff.Mode.SRC_IN);
        background.setColor(isSelected() ? selectedBackgroundColor : clientBackgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(iconSize + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(iconSize + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            float size = getPaddingRight();
            Path mark = new Path();
            mark.moveTo(getWidth(), getHeight() - size);
            mark.lineTo(getWidth(), getHeight());
            mark.lineTo(getWidth() - size, getHeight());
            mark.close();
            markPaint.setColor(expandStyleIconColor);
            canvas.drawPath(mark, markPaint);
        }
    }
}
