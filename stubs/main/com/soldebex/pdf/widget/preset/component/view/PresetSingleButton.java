// Stand-in for the PDF SDK's single preset button, which this project lacks: the one wide button a
// preset bar shows instead of its preset icons; a toolbar button with a text colour. As a preset
// button it shows the picture of its preset file (a saved signature), or is empty.
package com.soldebex.pdf.widget.preset.component.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.soldebex.pdf.widget.toolbar.component.view.ActionButton;

public class PresetSingleButton extends ActionButton {
    protected int textColor;
    protected boolean arrowIconVisible = true;
    protected boolean selectable;
    protected int emptyStateRes;

    public PresetSingleButton(Context context) {
        super(context);
    }

    public PresetSingleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArrowIconVisible(boolean visible) {
        arrowIconVisible = visible;
        invalidate();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** The text resource that stands for the button while it has no preset file. */
    public void setEmptyState(int textRes) {
        emptyStateRes = textRes;
    }

    /** Shows the picture stored in the file; none when it can't be read. */
    public void setPresetFile(File file) {
        if (file == null) {
            setImageBitmap(null);
            return;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            setImageBitmap(null);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }
}
