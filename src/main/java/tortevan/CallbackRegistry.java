/*
 * Holds Cancellable listeners so they can all be cancelled at once or removed one at a time.
 */
package tortevan;

import tasks.Cancellable;

import java.util.ArrayList;

public final class CallbackRegistry {
    public final ArrayList<Cancellable> listeners = new ArrayList<>();

    /**
     * Cancels every listener, then empties the list.
     */
    public final void fireAndClear() {
        if (listeners.isEmpty()) {
            return;
        }
        // Iterating a copy keeps a cancel() that removes itself from listeners from breaking the
        // loop.
        for (Cancellable c : new ArrayList<>(listeners)) {
            c.cancel();
        }
        listeners.clear();
    }

    public final void unregister(Cancellable listener) {
        listeners.remove(listener);
    }
}
