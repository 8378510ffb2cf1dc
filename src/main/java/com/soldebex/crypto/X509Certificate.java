/*
 * Wraps a native certificate by handle, exposing its subject field and a text form via static
 * natives. finalize frees the handle once.
 */
package com.soldebex.crypto;

public class X509Certificate {
    // Native object handle
    public long nativeHandle = 0;

    public static native void Destroy(long handle);

    public static native long GetSubjectField(long handle);

    public static native String ToString(long handle);

    public X509Certificate(long handle) {
        this.nativeHandle = handle;
    }

    @Override
    public final void finalize() {
        long handle = this.nativeHandle;
        // Zeroing after Destroy turns any later finalize into a no-op.
        if (handle != 0) {
            Destroy(handle);
            this.nativeHandle = 0L;
        }
    }

    @Override
    public final String toString() {
        // The text comes from the native side through the current handle value.
        return ToString(this.nativeHandle);
    }
}
