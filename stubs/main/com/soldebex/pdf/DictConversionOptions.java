package com.soldebex.pdf;

import com.soldebex.sdf.Obj;

/**
 * Stand-in for the PDF SDK's conversion options with their option dictionary in dict, which this
 * project lacks.
 */
public class DictConversionOptions extends ConversionOptions {
    public Obj dict;
}
