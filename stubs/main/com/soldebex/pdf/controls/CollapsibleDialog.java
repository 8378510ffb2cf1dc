// Stand-in for a PDF SDK dialog that can be collapsed and expanded, which
// this project lacks.
package com.soldebex.pdf.controls;

public class CollapsibleDialog {
    boolean expanded;

    public static void setExpanded(CollapsibleDialog dialog, boolean expanded) {
        dialog.expanded = expanded;
    }
}
