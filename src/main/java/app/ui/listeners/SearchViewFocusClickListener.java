/*
 * Moves input focus to the main screen's search view when the bound view is clicked, so any focus
 * listener on the search view then runs.
 */
package app.ui.listeners;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import app.databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SearchViewFocusClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public SearchViewFocusClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        MainBinding mainBinding = mainFragment.binding;
        if (mainBinding != null) {
            // requestFocus can be refused, for example when the view is not focusable or not
            // visible, and the click then has no effect.
            mainBinding.content.searchView.requestFocus();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
