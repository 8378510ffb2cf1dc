/*
 * Wraps a native attribute type-and-value pair through a handle. The static natives read the type
 * and the string value, and finalize frees the handle once.
 */
package com.soldebex.crypto;

public class X501AttributeTypeAndValue {
    // Native object handle
    public long nativeHandle = 0;

    public static native void Destroy(long handle);

    public static native long GetAttributeTypeOID(long handle);

    public static native String GetStringValue(long handle);

    public X501AttributeTypeAndValue(long handle) {
        this.nativeHandle = handle;
    }

    @Override
    public final void finalize() {
        long handle = this.nativeHandle;
        // Zeroing the field after Destroy ensures the native object is released only once.
        if (handle != 0) {
            Destroy(handle);
            this.nativeHandle = 0L;
        }
    }
}
