package com.soldebex.filters;

/**
 * Stand-in for the PDF SDK's Filter, which this project lacks: a data source with its native
 * handle.
 */
public class Filter {
    public long handle;
}
