package com.soldebex.pdf;

import android.util.Log;

/**
 * Stand-in for the PDF SDK's internal logging tool, which this project lacks: writes PDFViewCtrl's
 * debug messages to the Android log.
 */
public class PDFNetInternalTools {
    public static void LogMessage(int level, String message, String file, int line) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level + 2)), "PDFNet", file + ":" + line + " " + message);
    }
}
