/*
 * Repaints the selected tab's component whenever a focus-owner change moves focus into or out of
 * the content.
 */
package app.docking;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FocusChangeListener implements PropertyChangeListener {
	final DockableComponent content;

	FocusChangeListener(DockableComponent content) {
		this.content = content;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Before the change is taken from the event's old value and after from the keyboard focus
		// manager's current owner; a focus move within the content causes no repaint.
		boolean hadFocus = content.isAncestorOf((Component) evt.getOldValue()) || content == evt.getOldValue() || content.hasFocus();
		boolean hasFocusNow = content.isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()) || content == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() || content.hasFocus();
		if (hasFocusNow != hadFocus) {
			content.getDockTabs().getSelectedComponent().repaint();
		}
	}
}
