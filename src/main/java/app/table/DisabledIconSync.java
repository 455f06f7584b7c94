/*
 * Keeps a button's disabled icon in step with an action, reacting only to "disabledIcon" property
 * changes.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

class DisabledIconSync implements PropertyChangeListener {
	final AbstractButton button;
	final Action action;
	final DualTablePanel picker;

	DisabledIconSync(DualTablePanel picker, AbstractButton button, Action action) {
		this.picker= picker; 
			this.button= button;
		this.action= action;
	}

	public void propertyChange(PropertyChangeEvent e) {
	 String propertyName= e.getPropertyName();
		// The icon is read from the action itself, not from the event's new value, so the button
		// always gets the action's current icon.
		if ("disabledIcon".equals(propertyName)) 
			button.setDisabledIcon((Icon)action.getValue("disabledIcon"));
	}
}
