package viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Set;

/**
 * Stand-in for the five-argument HiltViewModelFactory of the Hilt version BaseActivity was built
 * with: a view model named in keys comes from the app's component, any other from the delegate
 * (the activity's own default factory). Owner and default arguments would feed a
 * SavedStateHandle, which no view model made by the component takes.
 */
public final class InjectingViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> keys;
    private final ViewModelProvider.Factory delegateFactory;
    private final ViewModelProvider.Factory componentBuilder;

    public InjectingViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs, Set<String> keys,
                                     ViewModelProvider.Factory delegateFactory, ViewModelProvider.Factory componentBuilder) {
        this.keys = keys;
        this.delegateFactory = delegateFactory;
        this.componentBuilder = componentBuilder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return keys.contains(modelClass.getName()) ? componentBuilder.create(modelClass) : delegateFactory.create(modelClass);
    }
}
