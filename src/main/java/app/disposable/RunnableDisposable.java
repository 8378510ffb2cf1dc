/*
 * Runs the given action at most once, on the first dispose. A null stored value means disposed, so
 * a null constructor argument starts it as disposed.
 */
package app.disposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {
    public RunnableDisposable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        Runnable action;
        // getAndSet(null) hands the action to only one of any concurrent callers. The plain get
        // check avoids the atomic write when the action is already gone.
        if (get() == null || (action = getAndSet(null)) == null) {
            return;
        }
        action.run();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RunnableDisposable(disposed=");
        builder.append(isDisposed());
        builder.append(", ");
        builder.append(get());
        builder.append(")");
        return builder.toString();
    }
}
