package components;

/**
 * Stand-in for Hilt's GeneratedComponentManager (the Hilt code generator is not part of this
 * build): something that holds a component, here the Application and BaseActivity.
 */
public interface GeneratedComponentHolder {
    Object generatedComponent();
}
