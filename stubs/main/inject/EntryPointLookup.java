package inject;

import components.GeneratedComponentHolder;

/**
 * Stand-in for Hilt's EntryPoints: the component of a holder (or a component itself) seen as
 * the entry point asked for.
 */
public final class EntryPointLookup {
    private EntryPointLookup() {
    }

    public static <T> T get(Object component, Class<T> entryPoint) {
        if (component instanceof GeneratedComponentHolder) {
            component = ((GeneratedComponentHolder) component).generatedComponent();
        }
        return entryPoint.cast(component);
    }
}
