package com.soldebex.pdf.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the PDF SDK's base tool, which this project lacks: where the tools keep their
 * saved styles.
 */
public class Tool {
    public static SharedPreferences getToolPreferences(Context context) {
        return context.getSharedPreferences("com_soldebex_pdf_tools_prefs", Context.MODE_PRIVATE);
    }
}
