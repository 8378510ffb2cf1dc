package viewmodel;

/**
 * Stand-in for Hilt's DefaultViewModelFactories.ActivityEntryPoint: what an activity's component
 * gives its default view-model factory.
 */
public interface ViewModelFactoryEntryPoint {
    ViewModelFactoryInputs getFactoryInputs();
}
