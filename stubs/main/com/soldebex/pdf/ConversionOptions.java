package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's conversion options, which this project lacks: passed to
 * PDFViewCtrl's universal conversion.
 */
public class ConversionOptions {
}
