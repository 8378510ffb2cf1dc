package com.obrino.file.opener.pptx.view.ppt.file.viewer;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel;

import java.util.Collections;

import app.permission.ui.MainActivityInjector;
import l4.AppContainer;
import viewmodel.ViewModelFactoryEntryPoint;
import viewmodel.ViewModelFactoryInputs;

/**
 * The app's component, written where Hilt would generate one: BaseActivity's factory gets
 * MainViewModel from it, built on the Application's AppContainer, and MainActivity's injection
 * has nothing to fill.
 */
public final class AppComponent implements MainActivityInjector, ViewModelFactoryEntryPoint {
    private final ViewModelFactoryInputs factoryInputs;

    AppComponent(Application application, AppContainer container) {
        ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return modelClass.cast(new MainViewModel(container, container.getFileRepository()));
            }
        };
        this.factoryInputs = new ViewModelFactoryInputs(application, Collections.singleton(MainViewModel.class.getName()), viewModelFactory);
    }

    @Override
    public void inject() {
    }

    @Override
    public ViewModelFactoryInputs getFactoryInputs() {
        return factoryInputs;
    }
}
