package core.util;

/**
 * Supplies a value and the component it belongs to (the parent of a remote call's dialogs).
 */
public interface ValueSource<T> {

	T getComponent();

	Object getValue();
}
