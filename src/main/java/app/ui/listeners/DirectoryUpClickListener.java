/*
 * A click on the up control moves the directory view one folder up. The fragment's selectedPath is
 * cut at its last '/', and the fragment is reloaded at that parent. If the parent is "/storage" or
 * "/storage/emulated", the main screen is shown instead. selectedPath is both read and updated
 * here, and loadFiles is called only after the new value is stored.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.ActionOnlyNavDirections;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.DirectoryFragment;

public final class DirectoryUpClickListener implements View.OnClickListener {
    public final DirectoryFragment fragment;

    public DirectoryUpClickListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DirectoryFragment directoryFragment = this.fragment;
        Intrinsics.checkNotNullParameter(directoryFragment, "directoryFragment");
        String path = directoryFragment.selectedPath;
        if (path != null) {
            // Example: "/storage/emulated/0/Docs" has its last '/' before "Docs", so substring
            // gives "/storage/emulated/0". One more click from there gives "/storage/emulated",
            // which leads to the main screen.
            int stringIndex = path.lastIndexOf('/');
            // selectedPath is read and null-checked a second time before cutting; an unset path
            // throws on either read.
            String selectedPath = directoryFragment.selectedPath;
            if (selectedPath != null) {
                String substring = selectedPath.substring(0, stringIndex);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                // The walk up ends at these two exact parents. Any other parent, however short, is
                // loaded as a folder.
                if (!(Intrinsics.areEqual(substring, "/storage/emulated") ||
                        Intrinsics.areEqual(substring, "/storage"))) {
                    // The path is stored before loading, so the next up click starts from the
                    // folder now shown.
                    directoryFragment.selectedPath = substring;
                    directoryFragment.loadFiles(substring);
                } else {
                    ActionOnlyNavDirections action =
                            new ActionOnlyNavDirections(
                                    R.id.navigateToMainFragmentFromDirectoryFragment);
                    View myView = directoryFragment.myView;
                    if (myView != null) {
                        Navigation.findNavController(myView).navigate(action);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("myView");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("selectedPath");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("selectedPath");
            throw null;
        }
    }
}
