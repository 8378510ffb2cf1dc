/*
 * Opens the favourites screen from the main screen, with an interstitial ad step when the device
 * is online. When online, it records the favourite card's id in selectedViewId, starts loading an
 * ad with the fragment's adCallback, and returns without navigating. When offline, it navigates
 * straight to the favourite fragment.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import ads.interstitial.InterstitialManager;
import app.databinding.MainBinding;
import app.documents2.AppUtils;
import androidx.navigation.ActionOnlyNavDirections;
import kotlin.jvm.internal.Intrinsics;

public final class FavouriteNavClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public FavouriteNavClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        if (AppUtils.INSTANCE.isNetworkAvailable(mainFragment.requireActivity())) {
            MainBinding mainBinding = mainFragment.binding;
            if (mainBinding != null) {
                // StorageAccessClickListener writes the directory card's id into this same field
                // before using the same callback, so the field records which card started the ad
                // load.
                mainFragment.selectedViewId = mainBinding.content.favouriteCard.getId();
                InterstitialManager.load(mainFragment.requireActivity(), mainFragment.adCallback);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Offline path: there is no ad step, and the action carries no arguments.
        ActionOnlyNavDirections favouriteNavAction = new ActionOnlyNavDirections(R.id.navigateToFavouriteFragment);
        View myView = mainFragment.myView;
        if (myView != null) {
            Navigation.findNavController(myView).navigate(favouriteNavAction);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
