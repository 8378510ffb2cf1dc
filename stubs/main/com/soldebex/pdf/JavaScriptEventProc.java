package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's JavaScript event callback interface, which this project lacks.
 */
public interface JavaScriptEventProc {
}
