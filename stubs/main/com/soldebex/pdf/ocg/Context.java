package com.soldebex.pdf.ocg;

/**
 * Stand-in for the PDF SDK's optional-content Context, which this project lacks: wraps the native
 * handle.
 */
public class Context {
    public final long handle;
    public final Object ref;

    public Context(long handle, Object ref) {
        this.handle = handle;
        this.ref = ref;
    }
}
