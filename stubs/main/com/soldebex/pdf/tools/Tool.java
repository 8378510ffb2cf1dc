// Stand-in for the PDF SDK's tool base class, which this project lacks: only the shared preferences
// the tools keep their settings in (colour, thickness, opacity per tool).
package com.soldebex.pdf.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class Tool {
    static final String PREFS_FILE_NAME = "com_soldebex_pdf_tools_prefs_file";

    public static SharedPreferences getToolPreferences(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }
}
