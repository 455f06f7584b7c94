package ui.selection;

/**
 * The selection an action works on.
 */
public interface SelectionHandler {
}
