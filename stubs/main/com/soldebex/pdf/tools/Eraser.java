// Stand-in for the PDF SDK's eraser tool, which this project lacks: only its eraser kinds, whose
// names the tool settings carry.
package com.soldebex.pdf.tools;

public class Eraser {
    public enum EraserType {
        INK_ERASER
    }
}
