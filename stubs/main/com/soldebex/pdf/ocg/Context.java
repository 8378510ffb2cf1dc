package com.soldebex.pdf.ocg;

/**
 * Stand-in for the PDF SDK's optional-content Context, which this project lacks: wraps the native
 * handle in a.
 */
public class Context {
    public final long a;
    public final Object ref;

    public Context(long handle, Object ref) {
        this.a = handle;
        this.ref = ref;
    }
}
