/*
 * Wraps a native object identifier by its handle. finalize frees the handle once, and GetRawValue
 * reads its integer components.
 */
package com.soldebex.crypto;

public class ObjectIdentifier {
    // Native object handle
    public long nativeHandle = 0;

    public static native void Destroy(long handle);

    public static native int[] GetRawValue(long handle);

    public ObjectIdentifier(long handle) {
        this.nativeHandle = handle;
    }

    @Override
    public final void finalize() {
        long handle = this.nativeHandle;
        // A zero handle means nothing is owned, and zeroing after Destroy makes a repeated
        // finalize do nothing.
        if (handle != 0) {
            Destroy(handle);
            this.nativeHandle = 0L;
        }
    }
}
