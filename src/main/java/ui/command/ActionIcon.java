package ui.command;

import javax.swing.Icon;

/**
 * The icon of an action, small or large.
 */
public interface ActionIcon extends Icon {
}
