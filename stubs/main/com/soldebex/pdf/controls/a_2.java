// Stand-in for the PDF SDK's add-page dialog (the SDK's short name kept), which this project lacks:
// only its page colours (X0) and their names (Y0).
package com.soldebex.pdf.controls;

import androidx.fragment.app.DialogFragment;

import com.soldebex.pdf.tools.R;

public class a_2 extends DialogFragment {
    public static int[] X0 = {0xFFFFFFFF, 0xFFFFF8E1, 0xFFE3F2FD};
    public static int[] Y0 = {R.string.add_page_color_white, R.string.add_page_color_cream, R.string.add_page_color_blue};
}
