// Stand-in for the PDF SDK's group-selection tool, which this project lacks: only its selection
// shapes, whose names the tool settings carry.
package com.soldebex.pdf.tools;

public class AnnotEditRectGroup {
    public enum SelectionMode {
        RECTANGULAR
    }
}
