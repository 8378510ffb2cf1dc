/*
 * Hosts the main screen: it styles the system bars, inflates activity_main through data binding,
 * loads a banner into the layout's template view only when a network is available, and obtains the
 * activity-scoped MainViewModel.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import banner.BannerAdManager;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import app.databinding.NativeTemplateBaseBinding;

import app.permission.ui.BaseActivity;

import app.documents2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends BaseActivity {
    public NativeTemplateBaseBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.INSTANCE.applySystemBarStyle(this);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(this, R.layout.activity_main)");
        // The cast throws ClassCastException if the binding created for activity_main is not a
        // NativeTemplateBaseBinding.
        this.binding = (NativeTemplateBaseBinding) contentBinding;
        if (AppUtils.INSTANCE.isNetworkAvailable(this)) {
            BannerAdManager.getInstance().load(this, binding.templateView);
        }
        // The returned instance is not kept. ViewModelProvider creates it on the first call and
        // holds it in this activity's store across configuration changes.
        new ViewModelProvider(this).get(MainViewModel.class);
    }
}
