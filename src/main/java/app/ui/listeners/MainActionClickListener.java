/*
 * Serves two screens from one click listener, chosen by type. Type 0 belongs to the all-documents
 * fragment and replaces its file-list observer with a WordFilesObserver. Any other type belongs to
 * the main fragment and handles the convert-to-PDF button. With a network it records that button's
 * id and loads an interstitial with the fragment's adCallback. Offline it navigates to the
 * convert-to-PDF screen directly.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import ads.interstitial.InterstitialManager;
import app.databinding.MainBinding;
import androidx.navigation.ActionOnlyNavDirections;
import app.documents2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MainActionClickListener implements View.OnClickListener {

    public final Fragment owner;
    /**
     * Decides the branch in onClick and the class owner is cast to. The wrong pairing throws
     * ClassCastException at the cast.
     */
    public final int type;

    public MainActionClickListener(Fragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0: {
                AllDocumentFragment fragment = (AllDocumentFragment) this.owner;
                Intrinsics.checkNotNullParameter(fragment, "fragment");

                // Each tap puts a new WordFilesObserver in place of the screen's earlier one, tied to
                // the screen's view.
                fragment.getViewModel().fileList.removeObservers(fragment.getViewLifecycleOwner());
                fragment.getViewModel().fileList.observe(fragment.getViewLifecycleOwner(), new WordFilesObserver(fragment));
                break;

            }
            default: {
                MainFragment mainFragment = (MainFragment) this.owner;

                Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");

                // On a network only the button id is stored and the ad load begins. This listener
                // does not change the screen in this branch.
                if (AppUtils.INSTANCE.isNetworkAvailable(mainFragment.requireActivity())) {
                    MainBinding binding = mainFragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    mainFragment.selectedViewId = binding.content.convertToPdfButton.getId();

                    InterstitialManager.load(mainFragment.requireActivity(), mainFragment.adCallback);

                } else {
                    // Without a network there is no ad step, and the navigation action runs
                    // immediately.
                    ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.navigateToConvertToPdfFragmentFromMainFragment);
                    // myView must have been set by the fragment, because the nav controller is
                    // looked up from it.
                    View view = mainFragment.myView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("myView");
                        throw null;
                    }
                    Navigation.findNavController(view).navigate(action);
                }
                break;
            }
        }
    }
}
