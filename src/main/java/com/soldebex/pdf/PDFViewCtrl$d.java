package com.soldebex.pdf;

public final class PDFViewCtrl$d {
    /**
     * Switch lookup tables: each slot maps an enum ordinal to a case label starting at 1. Zero
     * means no case.
     */
    public static final int[] $SwitchMap$com$soldebex$pdf$PDFViewCtrl$g_2 = new int[PDFViewCtrl.g_2.values().length];
    public static final int[] a;

    static {
        try {
            $SwitchMap$com$soldebex$pdf$PDFViewCtrl$g_2[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$soldebex$pdf$PDFViewCtrl$g_2[0] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$soldebex$pdf$PDFViewCtrl$g_2[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // Sized from the length of a cloned int array.
        a = new int[((int[]) PDFViewCtrl.r0_2.u.clone()).length];
        try {
            a[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            a[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}
