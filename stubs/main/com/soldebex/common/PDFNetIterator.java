package com.soldebex.common;

import java.util.Iterator;

/**
 * Stand-in for the PDF SDK's iterator base, which this project lacks: an iterator over the
 * engine's items with its native handle.
 */
public abstract class PDFNetIterator<T> implements Iterator<T> {
    /** Native handle of the iterator. */
    public long handle;
}
