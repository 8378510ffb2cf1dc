package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's ViewChangeCollection, which this project lacks: a set of view
 * changes with its native handle.
 */
public class ViewChangeCollection {
    public long handle;
}
