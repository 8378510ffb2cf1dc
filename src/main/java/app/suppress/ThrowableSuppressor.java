/*
 * Adds exception to the suppressed list of cause through the platform Throwable.addSuppressed.
 */
package app.suppress;

import kotlin.internal.PlatformImplementations;

public class ThrowableSuppressor extends PlatformImplementations {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
