/*
 * Hands the host activity's default view-model creation extras to a lazy view-model lookup. invoke
 * must run while the fragment is attached, because requireActivity throws otherwise.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConvertToPdfExtrasProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ConvertToPdfExtrasProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
