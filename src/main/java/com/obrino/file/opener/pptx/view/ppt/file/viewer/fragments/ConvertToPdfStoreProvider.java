/*
 * Supplies the host activity's ViewModelStore to a lazy view-model lookup. This scopes
 * MainViewModel to the activity rather than to the fragment, so it outlives the fragment's own
 * views.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConvertToPdfStoreProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ConvertToPdfStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        // Throws with this named message if the activity returns a null store.
        Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }
}
