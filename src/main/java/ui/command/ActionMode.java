package ui.command;

/**
 * How an action presents itself: ACTION_ONLY is a plain command with no toggle state.
 */
public enum ActionMode {
	ACTION_ONLY
}
