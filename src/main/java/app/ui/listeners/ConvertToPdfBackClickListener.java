/*
 * Handles the back button of the convert-to-PDF screen. It navigates with the action that leads to
 * the main screen, using the nav controller found through the fragment's myView.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ConvertToPdfFragment;

import androidx.navigation.ActionOnlyNavDirections;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns from the convert-to-PDF screen to the main screen.
 */
public final class ConvertToPdfBackClickListener implements View.OnClickListener {
    public final ConvertToPdfFragment fragment;

    public ConvertToPdfBackClickListener(ConvertToPdfFragment convertToPdfFragment) {
        this.fragment = convertToPdfFragment;
    }

    @Override
    public final void onClick(View view) {
        ConvertToPdfFragment convertToPdfFragment = this.fragment;
        Intrinsics.checkNotNullParameter(convertToPdfFragment, "convertToPdfFragment");
        // The action carries no arguments; its destination and any back-stack rules come from the
        // navigation graph's action with this id.
        ActionOnlyNavDirections mainNavAction = new ActionOnlyNavDirections(R.id.navigateToMainFragmentFromConvertToPdfFragment);
        View myView = convertToPdfFragment.myView;
        // myView must be set by the time of the click. Otherwise throwUninitialized ends it.
        if (myView != null) {
            // findNavController searches the view and its parents, so myView must sit inside a
            // navigation host's view tree, or the call throws.
            Navigation.findNavController(myView).navigate(mainNavAction);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
