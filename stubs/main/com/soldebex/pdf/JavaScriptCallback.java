package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's JavaScript event callback, which this project lacks: PDFViewCtrl
 * registers it with the engine; no script runs here.
 */
public class JavaScriptCallback implements JavaScriptEventProc {
}
