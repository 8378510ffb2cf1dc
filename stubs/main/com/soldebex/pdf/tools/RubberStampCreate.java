// Stand-in for the PDF SDK's rubber-stamp tool, which this project lacks: only its standard stamps
// (drawn from their key, no image), whose previews the preset bar shows.
package com.soldebex.pdf.tools;

import styles.StandardStamp;

public class RubberStampCreate {
    public static StandardStamp[] sStandardStampPreviewAppearance = {
            new StandardStamp("APPROVED", null),
            new StandardStamp("DRAFT", null),
            new StandardStamp("CONFIDENTIAL", null),
            new StandardStamp("COMPLETED", null),
            new StandardStamp("FOR COMMENT", null),
    };
}
