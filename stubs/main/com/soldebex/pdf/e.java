package com.soldebex.pdf;

import com.soldebex.sdf.Obj;

/**
 * Stand-in for the PDF SDK's conversion options with their option dictionary in b, which this
 * project lacks.
 */
public class e extends a_2 {
    public Obj b;
}
