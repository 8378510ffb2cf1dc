/*
 * These directions lead to the converted-PDF screen and always carry fileType "pptx" in the
 * argument Bundle under the key "fileType". Because fileType is a fixed constant and equality and
 * hashing use only it, any two instances are equal.
 */
package app.ui.listeners;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavDirections;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class ConvertedPdfNavAction implements NavDirections {
    public final String fileType = "pptx";
    public final int actionId = R.id.navigateToConvertedPdfFragment;

    @Override
    public final String toString() {
        return "NavigateToConvertedPdfFragment(fileType=" + this.fileType + ')';
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so changes made by the receiver do not carry into
        // later navigations.
        Bundle bundle = new Bundle();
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
        if (!(obj instanceof ConvertedPdfNavAction)) {
            return false;
        }
        ConvertedPdfNavAction other = (ConvertedPdfNavAction) obj;
        // actionId is not compared, and like fileType it holds the same constant in every
        // instance.
        return Intrinsics.areEqual(this.fileType, other.fileType);
    }

    @Override
    public final int hashCode() {
        return this.fileType.hashCode();
    }
}
