/*
 * Wraps a native reflow object that produces HTML from a document and reads or writes annotations
 * as strings. Option setters each pass the handle to a static native call, so options are stored
 * natively rather than in Java fields. The handle is released either by an explicit destroy or by
 * finalize.
 */
package com.soldebex.pdf;

public class Reflow {
    // Native object handle
    public long nativeHandle = 0;

    public static native void Destroy(long handle);

    public static native String GetAnnot(long handle, String str);

    public static native String GetHtml(long handle);

    public static native String SetAnnot(long handle, String str);

    public static native void SetDoNotReflowTextOverImages(long handle, boolean value);

    public static native void SetHTMLOutputTextMarkup(long handle, boolean value);

    public static native void SetHideBackgroundImages(long handle, boolean value);

    public static native void SetHideImagesUnderInvisibleText(long handle, boolean value);

    public static native void SetHideImagesUnderText(long handle, boolean value);

    public static native void SetIncludeImages(long handle, boolean value);

    public static native void SetMessageWhenNoReflowContent(long handle, String str);

    public static native void SetMessageWhenReflowFailed(long handle, String str);

    /**
     * Takes ownership of the native handle, which is freed by destroy or by finalization.
     */
    public Reflow(long handle) {
        this.nativeHandle = handle;
    }

    // Releases the native object
    public final void destroy() {
        long handle = this.nativeHandle;
        // Zero means already released. Resetting the field after Destroy keeps a later destroy or
        // finalize from freeing the same handle again.
        if (handle != 0) {
            Destroy(handle);
            this.nativeHandle = 0L;
        }
    }

    @Override
    public final void finalize() {
        // Delegates to destroy, so an object already destroyed explicitly has nothing left to free
        // here.
        destroy();
    }
}
