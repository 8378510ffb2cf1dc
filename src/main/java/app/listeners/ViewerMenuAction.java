/*
 * Three fixed constants with no fields or behavior beyond the enum's built-in methods.
 */
package app.listeners;

public enum ViewerMenuAction {
    PAN,
    CLOSE,
    OVERFLOW
}
