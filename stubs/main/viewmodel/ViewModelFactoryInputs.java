package viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

/**
 * Stand-in for the InternalFactoryFactory of the Hilt version BaseActivity was built with: the
 * Application, the class names of the view models the app's component makes (keys), and the
 * factory that makes them (componentBuilder).
 */
public final class ViewModelFactoryInputs {
    public final Application application;
    public final Set<String> keys;
    public final ViewModelProvider.Factory componentBuilder;

    public ViewModelFactoryInputs(Application application, Set<String> keys, ViewModelProvider.Factory componentBuilder) {
        this.application = application;
        this.keys = keys;
        this.componentBuilder = componentBuilder;
    }
}
