/*
 * Supplies the host activity's default view-model factory to a lazy view-model lookup, so
 * MainViewModel is built the same way the activity would build it.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConvertToPdfFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ConvertToPdfFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        // Fails fast with this named message if the activity returns a null factory.
        Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }
}
