/*
 * Callback that adds items to a popup menu for a docking host and an owner component.
 */
package app.layout;

import java.awt.Component;

import javax.swing.JPopupMenu;

public interface PopupMenuContributor {
	void populate(JPopupMenu popup, DockingHost manager, Component owner);
}
