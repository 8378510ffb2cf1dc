/*
 * Base activity that lazily creates one component manager per instance and supplies a ViewModel
 * factory built from entry-point inputs. Its constructor registers an ActivityReadyCallback, so
 * injection runs when the context first becomes available. Every ViewModel request without an
 * explicit factory goes through InjectingViewModelFactory, which wraps the default factory.
 */
package app.permission.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import java.util.Objects;

import components.GeneratedComponentHolder;
import inject.EntryPointLookup;
import viewmodel.InjectingViewModelFactory;
import viewmodel.ViewModelFactoryEntryPoint;
import viewmodel.ViewModelFactoryInputs;

public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentHolder {

    /** Hilt fields/code **/
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /** Hilt fields/code **/

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets reads skip the lock once the manager is
        // set, and the second check inside the lock stops two threads from each creating a
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /** Hilt code **/
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superDefaultFactory = super.getDefaultViewModelProviderFactory();
        ViewModelFactoryInputs entryPoint = EntryPointLookup.get(this, ViewModelFactoryEntryPoint.class).getFactoryInputs();

        // Fails at once with NullPointerException if the entry point yields no factory inputs.
        Objects.requireNonNull(entryPoint);

        // The intent extras become the default arguments for saved-state ViewModels. The value is
        // null when there is no intent or the intent has no extras.
        Bundle defaultArgs = getIntent() != null ? getIntent().getExtras() : null;
        // When the superclass returns no factory, a SavedStateViewModelFactory over the same
        // application and arguments serves as the fallback delegate.
        return new InjectingViewModelFactory(this, defaultArgs, entryPoint.keys, superDefaultFactory == null ? new SavedStateViewModelFactory(entryPoint.application, this, defaultArgs) : superDefaultFactory, entryPoint.componentBuilder);
    }
    /** Hilt code **/

    public BaseActivity() {
        addOnContextAvailableListener(new ActivityReadyCallback(this));
    }
}
