/*
 * Opens the list screen from the main screen's directory card, with an interstitial ad step when
 * the device is online. When online, it stores the directory card's id in selectedViewId, loads an
 * ad with adCallback, and returns without navigating. When offline, it navigates at once with a
 * ListNavAction.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import ads.interstitial.InterstitialManager;
import app.databinding.MainBinding;
import app.documents2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class StorageAccessClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public StorageAccessClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        if (AppUtils.INSTANCE.isNetworkAvailable(mainFragment.requireActivity())) {
            MainBinding mainBinding = mainFragment.binding;
            if (mainBinding != null) {
                // FavouriteNavClickListener writes the favourite card's id into this same field
                // before using the same adCallback.
                mainFragment.selectedViewId = mainBinding.content.directoryCard.getId();
                InterstitialManager.load(mainFragment.requireActivity(), mainFragment.adCallback);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Offline path: navigation happens at once through the fragment's myView, which must
        // already be set.
        ListNavAction listNavAction = new ListNavAction();
        View myView = mainFragment.myView;
        if (myView != null) {
            Navigation.findNavController(myView).navigate(listNavAction);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("myView");
            throw null;
        }
    }
}
