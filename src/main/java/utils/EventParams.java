package utils;

/** The parameters of an analytics event, starting with its name. */
public final class EventParams {
    public final String name;

    private EventParams(String name) {
        this.name = name;
    }

    public static EventParams of(String name) {
        return new EventParams(name);
    }
}
