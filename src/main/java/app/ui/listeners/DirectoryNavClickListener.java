/*
 * Navigates from the main screen to the directory screen on click, using a navigation action with
 * no arguments. The NavController is found from the fragment's myView, not from the clicked view.
 * If myView has not been set yet, the click throws UninitializedPropertyAccessException.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import androidx.navigation.ActionOnlyNavDirections;
import kotlin.jvm.internal.Intrinsics;

public final class DirectoryNavClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public DirectoryNavClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        ActionOnlyNavDirections directoryNavAction = new ActionOnlyNavDirections(R.id.navigateTODirectoryFragment);
        View myView = mainFragment.myView;
        if (myView != null) {
            Navigation.findNavController(myView).navigate(directoryNavAction);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
