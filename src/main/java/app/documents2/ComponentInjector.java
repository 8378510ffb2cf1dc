package app.documents2;

/**
 * The injector that a fragment component offers; nothing is injected in this app, so it has no
 * members.
 */
public interface ComponentInjector {
}
