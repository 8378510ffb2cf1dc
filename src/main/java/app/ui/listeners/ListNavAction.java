/*
 * These directions lead to the list screen and always carry fileType "pptx" in the argument Bundle
 * under the key "fileType". Equality and hashing use only that fixed fileType, so any two
 * instances are equal.
 */
package app.ui.listeners;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavDirections;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class ListNavAction implements NavDirections {
    public final String fileType = "pptx";
    public final int actionId = R.id.navigateToListFragment;

    @Override
    public final String toString() {
        return "NavigateToListFragment(fileType=" + this.fileType + ')';
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // A new Bundle is made per call, so a receiver changing it cannot affect later
        // navigations.
        bundle.putString("fileType", this.fileType);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListNavAction)) {
            return false;
        }
        ListNavAction other = (ListNavAction) obj;
        // actionId is left out of the comparison, and it is the same constant in every instance
        // anyway.
        return Intrinsics.areEqual(this.fileType, other.fileType);
    }

    @Override
    public final int hashCode() {
        return this.fileType.hashCode();
    }
}
