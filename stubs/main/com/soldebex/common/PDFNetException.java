package com.soldebex.common;

/**
 * Stand-in for the PDF SDK's PDFNetException, which this project lacks: the checked exception
 * that the viewer's classes throw and catch, with the SDK's five-argument constructor.
 */
public class PDFNetException extends Exception {
    public PDFNetException(String condition, long line, String file, String function, String message) {
        super(message);
    }
}
