// Stand-in for the PDF SDK's signature tool, which this project lacks: it keeps the style (ink
// colour, thickness) chosen in its style dialog for the signatures it draws.
package com.soldebex.pdf.tools;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;

import styles.AnnotStyle;

public class Signature implements ToolManager.Tool {
    private AnnotStyle annotStyle;

    public void handleAnnotStyleDialogFragmentDismissed(AnnotStyleDialogFragment fragment) {
        if (fragment.getAnnotStyle() != null) {
            annotStyle = fragment.getAnnotStyle();
        }
    }
}
