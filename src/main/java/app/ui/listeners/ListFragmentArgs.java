/*
 * Typed navigation arguments for a screen that takes one required string, fileType. fromBundle
 * reads it from an argument Bundle and rejects a missing key or a null value with
 * IllegalArgumentException. Equality, hash code and text form all depend only on fileType.
 */
package app.ui.listeners;

import android.os.Bundle;

import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;

public final class ListFragmentArgs implements NavArgs {

    public final String fileType;

    public ListFragmentArgs(String fileType) {
        this.fileType = fileType;
    }

    public static final ListFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // Setting the class loader lets the Bundle unparcel values of app classes, although only a
        // String is read here.
        bundle.setClassLoader(ListFragmentArgs.class.getClassLoader());
        // The key is checked apart from the null check, so a key that is present with a null value
        // gets its own message.
        if (!bundle.containsKey("fileType")) {
            throw new IllegalArgumentException("Required argument \"fileType\" is missing and does not have an android:defaultValue");
        }
        String fileType = bundle.getString("fileType");
        if (fileType != null) {
            return new ListFragmentArgs(fileType);
        }
        throw new IllegalArgumentException("Argument \"fileType\" is marked as non-null but was passed a null value.");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListFragmentArgs)) {
            return false;
        }
        ListFragmentArgs listFragmentArgs = (ListFragmentArgs) obj;
        if (!Intrinsics.areEqual(this.fileType, listFragmentArgs.fileType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, which compares only fileType.
        return this.fileType.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ListFragmentArgs(fileType=");
        builder.append(this.fileType);
        builder.append(')');
        return builder.toString();
    }
}
