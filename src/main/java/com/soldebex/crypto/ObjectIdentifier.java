package com.soldebex.crypto;

public class ObjectIdentifier {
    // Native object handle
    public long a = 0;

    public static native void Destroy(long handle);

    public static native int[] GetRawValue(long handle);

    public ObjectIdentifier(long handle) {
        this.a = handle;
    }

    @Override
    public final void finalize() {
        long handle = this.a;
        if (handle != 0) {
            Destroy(handle);
            this.a = 0L;
        }
    }
}
