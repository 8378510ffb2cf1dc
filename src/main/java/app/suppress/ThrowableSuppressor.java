package app.suppress;

import strategy.ExceptionSuppressionStrategy;

public class ThrowableSuppressor extends ExceptionSuppressionStrategy {
    @Override
    public final void suppress(Throwable cause, Throwable exception) {
        // The exception is attached to cause as suppressed rather than thrown.
        cause.addSuppressed(exception);
    }
}
