package app.docking;

/**
 * A command bar that takes the focus through its window's key binding ("takeFocus": its first
 * menu opens, as the menu bar of a window does).
 */
public interface FocusDockBar {
}
