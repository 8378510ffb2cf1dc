package app.permission.ui;

/**
 * Injects MainActivity, called once by ActivityReadyCallback. It stands where Hilt would generate
 * MainActivity's injector; MainActivity has no injected fields.
 */
public interface MainActivityInjector {
    void inject();
}
