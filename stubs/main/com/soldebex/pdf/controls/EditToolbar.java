// Stand-in for the PDF SDK's edit toolbar (shown while ink is edited), which this project lacks: a
// row of buttons of which the tapped one is selected.
package com.soldebex.pdf.controls;

import android.content.Context;
import android.widget.LinearLayout;

public class EditToolbar extends LinearLayout {
    public EditToolbar(Context context) {
        super(context);
    }

    public void selectButton(int buttonId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == buttonId);
        }
    }
}
