// Stand-in for a PDF SDK dialog that can be collapsed and expanded (the SDK's short name kept), which
// this project lacks.
package com.soldebex.pdf.controls;

public class o2_2 {
    boolean expanded;

    public static void n1(o2_2 dialog, boolean expanded) {
        dialog.expanded = expanded;
    }
}
