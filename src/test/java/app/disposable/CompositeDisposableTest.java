/*
 * Checks the three ways the set lets go of an item. Remove disposes the item and returns false
 * when repeated, delete drops the item without disposing it, and dispose ends every kept member as
 * well as anything added afterwards.
 */
package app.disposable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;

public class CompositeDisposableTest {

    @Test
    public void removeDisposesDeleteDoesNotAndDisposeEndsEverything() {
        CompositeDisposable set = new CompositeDisposable();
        Disposable kept = Disposables.empty();
        Disposable removed = Disposables.empty();
        Disposable deleted = Disposables.empty();
        set.add(kept);
        set.add(removed);
        set.add(deleted);

        assertTrue(set.remove(removed));
        assertTrue(removed.isDisposed());
        assertFalse(set.remove(removed));
        assertTrue(set.delete(deleted));
        assertFalse(deleted.isDisposed());

        set.dispose();
        assertTrue(kept.isDisposed());
        Disposable late = Disposables.empty();
        // Once the set is disposed, add refuses the newcomer by returning false and disposes it at
        // once.
        assertFalse(set.add(late));
        assertTrue(late.isDisposed());
    }
}
