package view;

/**
 * The controller of a list view: told of each change in the view's document, in its text
 * component's document property or in its table binding (a DocumentEvent or a
 * PropertyChangeEvent).
 */
public interface ChangeHandler {

    void onChange(Object event);
}
