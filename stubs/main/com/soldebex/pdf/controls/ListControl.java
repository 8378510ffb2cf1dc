// Stand-in for a PDF SDK list control, which this project lacks; it
// leaves item long presses to the list.
package com.soldebex.pdf.controls;

import android.view.View;
import android.widget.AdapterView;

public class ListControl {
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
