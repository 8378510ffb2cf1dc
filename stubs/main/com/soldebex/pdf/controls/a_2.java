package com.soldebex.pdf.controls;

import com.soldebex.pdf.Page;

/**
 * Stand-in for the PDF SDK's add-page dialog, which this project lacks: its paper colours (X0,
 * 0xRRGGBB: white, yellow, blueprint) and the callbacks that receive the new pages.
 */
public class a_2 {
    public static final int[] X0 = {0xFFFFFF, 0xFFF9C4, 0x1E3A5F};

    /** Receives the generated pages. */
    public interface g_2 {
        void a(Page[] pages);
    }

    /** Told that the pages were added to the output document. */
    public interface h {
        void a();
    }
}
