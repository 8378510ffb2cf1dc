/*
 * Immutable holder whose value is always 1, used as an event payload.
 */
package menu.editor;

public final class Defaults {

    public final int value;

    public Defaults() {
        this.value = 1;
    }
}
