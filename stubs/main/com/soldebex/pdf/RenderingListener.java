package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's rendering listener, which this project lacks.
 */
public interface RenderingListener {
    void onRenderingFinished();
}
