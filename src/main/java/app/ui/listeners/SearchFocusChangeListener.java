/*
 * Shows or hides the main screen's search hint and overlay as the search field gains or loses
 * focus. Both views go GONE on focus and return to VISIBLE when focus leaves. Binding is read
 * before each change, and a null binding throws UninitializedPropertyAccessException.
 */
package app.ui.listeners;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import app.databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final MainFragment fragment;

    public SearchFocusChangeListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
        if (hasFocus) {
            MainBinding mainBinding = mainFragment.binding;
            if (mainBinding != null) {
                // GONE, so the hidden views take no layout space.
                mainBinding.content.searchHint.setVisibility(View.GONE);
                // This listener always gives hint and overlay the same visibility.
                MainBinding mainBinding2 = mainFragment.binding;
                if (mainBinding2 != null) {
                    mainBinding2.content.searchOverlay.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Losing focus restores both views, so the hint and overlay come back whenever the user
        // leaves the field.
        MainBinding mainBinding3 = mainFragment.binding;
        if (mainBinding3 != null) {
            mainBinding3.content.searchHint.setVisibility(View.VISIBLE);
            MainBinding mainBinding4 = mainFragment.binding;
            if (mainBinding4 != null) {
                mainBinding4.content.searchOverlay.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
