/*
 * Wraps a native distinguished name by handle. GetAllAttributesAndValues returns an array of
 * native handles, and finalize frees this object's own handle once.
 */
package com.soldebex.crypto;

public class X501DistinguishedName {
    // Native object handle
    public long nativeHandle = 0;

    public static native void Destroy(long handle);

    public static native long[] GetAllAttributesAndValues(long handle);

    public X501DistinguishedName(long handle) {
        this.nativeHandle = handle;
    }

    @Override
    public final void finalize() {
        long handle = this.nativeHandle;
        // A zero handle is skipped, and the field is zeroed after Destroy so the release happens
        // at most once.
        if (handle != 0) {
            Destroy(handle);
            this.nativeHandle = 0L;
        }
    }
}
