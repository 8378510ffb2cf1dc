/*
 * Keeps a thread-safe set of Disposable resources that are disposed together. Adding, deleting and
 * clearing take the instance lock and re-check the volatile disposed flag inside it, and the set
 * is only created on the first add. clear and dispose both detach the set under the lock, then
 * dispose its members outside the lock through disposeAll. Once disposed, add releases each new
 * resource at once and returns false.
 */
package app.disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Null until the first add, and reset to null by clear and dispose, so null means nothing is
     * tracked.
     */
    public OpenHashSet<Disposable> resources;
    public volatile boolean disposed;

    @Override
    public final boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        // The unlocked check skips the lock once disposed. The second check inside the lock
        // catches a dispose that ran in between.
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    OpenHashSet<Disposable> set = this.resources;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        this.resources = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the new resource is released
        // immediately rather than kept.
        disposable.dispose();
        return false;
    }

    @Override
    public final boolean delete(Disposable disposable) {
        OpenHashSet<Disposable> set;
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed && (set = this.resources) != null) {
                    // Open-addressing lookup with linear probing
                    if (set.remove(disposable)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // Only a resource that delete actually removed is disposed. Calling delete alone leaves
        // the resource alive.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    public final void clear() {
        OpenHashSet<Disposable> set;
        if (this.disposed) {
            return;
        }
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            set = this.resources;
            this.resources = null;
        }
        // Runs after the lock is released. Because clear leaves disposed false, the container
        // accepts new resources afterward.
        disposeAll(set);
    }

    public final void disposeAll(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        // Failures are collected so every member is still disposed before any error is thrown.
        // throwIfFatal rethrows fatal errors at once.
        List errors = null;
        for (Object obj : set.keys()) {
            // The instanceof test also skips null entries among the set's keys.
            if (obj instanceof Disposable) {
                try {
                    ((Disposable) obj).dispose();
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    if (errors == null) {
                        errors = new ArrayList();
                    }
                    errors.add(error);
                }
            }
        }
        if (errors != null) {
            // A single error is rethrown through ExceptionHelper.wrapOrThrow. Two or more are thrown
            // together as a CompositeException.
            if (errors.size() != 1) {
                throw new CompositeException(errors);
            }
            throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public final void dispose() {
        OpenHashSet<Disposable> set;
        if (this.disposed) {
            return;
        }
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            // Set inside the lock, so an add waiting on the lock sees true and disposes its
            // argument instead.
            this.disposed = true;
            set = this.resources;
            this.resources = null;
        }
        disposeAll(set);
    }
}
