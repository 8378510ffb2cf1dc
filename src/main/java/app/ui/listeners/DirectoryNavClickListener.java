package app.ui.listeners;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import app.navigation.NavigationAction;
import app.util.KotlinParamChecks;

/**
 * Navigates to the directory screen directly, with no network check or interstitial, unlike
 * StorageAccessClickListener.
 */
public final class DirectoryNavClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public DirectoryNavClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        int initialIndex = MainFragment.INITIAL_INDEX;
        KotlinParamChecks.checkParameterNotNull(mainFragment, "this$0");
        NavigationAction directoryNavAction = new NavigationAction(R.id.navigateTODirectoryFragment);
        View view2 = mainFragment.myView;
        // myView has to be set by the time of the click. Otherwise throwUninitialized ends it.
        if (view2 != null) {
            androidx.activity.l_2.g(view2).k(directoryNavAction);
        } else {
            KotlinParamChecks.throwUninitialized("myView");
            throw null;
        }
    }
}
