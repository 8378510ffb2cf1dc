package app.ui.listeners;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.ListFragment;

import checks.KotlinParamChecks;
import navigation.NavigationAction;

/**
 * Navigates from the list screen to the main screen.
 */
public final class NavigateToMainClickListener implements View.OnClickListener {

    public final ListFragment fragment;

    public NavigateToMainClickListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ListFragment fragment = this.fragment;
        int initialIndex = ListFragment.INITIAL_INDEX;
        KotlinParamChecks.checkNotNullParameter(fragment, "this$0");

        NavigationAction action = new NavigationAction(R.id.navigateToMainFragmentFromListFragment);
        // myView is assigned late. If it is still null, the check below throws instead of
        // navigating.
        View view = fragment.myView;
        if (view == null) {
            KotlinParamChecks.throwUninitializedPropertyAccessException("myView");
            throw null;
        }

        androidx.activity.l_2.g(view).k(action);
    }
}
