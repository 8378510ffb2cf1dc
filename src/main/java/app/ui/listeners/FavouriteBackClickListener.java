/*
 * A click on the favourites screen's back control navigates to the main screen. The NavController
 * is found from the fragment's stored view, and a fixed action id is used.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.ActionOnlyNavDirections;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.FavouriteFragment;

public final class FavouriteBackClickListener implements View.OnClickListener {

    public final FavouriteFragment fragment;
    public FavouriteBackClickListener(FavouriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FavouriteFragment favouriteFragment = fragment;
        Intrinsics.checkNotNullParameter(favouriteFragment, "favouriteFragment");
        ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.navigateToMainFragmentFromFavFragment);
        // The clicked view is ignored. myView must be set before a click, or an
        // UninitializedPropertyAccessException is thrown.
        View myView = favouriteFragment.myView;
        if (myView != null) {
            Navigation.findNavController(myView).navigate(action);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
