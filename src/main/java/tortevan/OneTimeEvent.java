/*
 * Wraps a non-null value that consume() returns once; every later call returns null.
 */
package tortevan;

public final class OneTimeEvent<T> {
    public boolean consumed = false;
    public T value;

    public OneTimeEvent(T value) {
        if (value == null) throw new IllegalArgumentException("Null values in Event are not allowed.");
        this.value = value;
    }

    public final T consume() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }
}
