package tasks;

/** Something pending that can be called off. */
public interface Cancellable {
    void cancel();
}
