package com.soldebex.pdf;

import com.soldebex.filters.Filter;

/**
 * Stand-in for the PDF SDK's Convert, which this project lacks: the universal conversion that
 * PDFViewCtrl starts for office files. No converter is available here, so no conversion starts
 * (handle 0).
 */
public class Convert {
    public static DocumentConversion a(Filter filter, a_2 options) {
        return new DocumentConversion(0L);
    }

    public static long UniversalConversion(String filePath, long options) {
        return 0L;
    }
}
