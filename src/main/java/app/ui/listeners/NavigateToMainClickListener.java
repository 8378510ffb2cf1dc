/*
 * Sends a list screen back to the main screen when its view is clicked, using the navigation
 * action from the list fragment to the main fragment. The nav controller is found through the
 * fragment's stored view, so a click before myView is set throws the uninitialized-property
 * exception.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.ActionOnlyNavDirections;

public final class NavigateToMainClickListener implements View.OnClickListener {

    public final ListFragment fragment;

    public NavigateToMainClickListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.navigateToMainFragmentFromListFragment);
        View view = fragment.myView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }

        Navigation.findNavController(view).navigate(action);
    }
}
