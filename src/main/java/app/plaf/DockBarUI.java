package app.plaf;

import java.awt.Component;

import javax.swing.plaf.MenuBarUI;

/**
 * UI delegate of a command bar (a menu bar that docks and floats): besides its items it may show
 * a gripper to drag it by and, while floating, a title bar.
 */
public abstract class DockBarUI extends MenuBarUI {

	/** The gripper the bar is dragged by, or null. */
	public abstract Component getGripper();

	/** The title bar shown while the bar floats, or null. */
	public abstract Component getTitleBar();
}
