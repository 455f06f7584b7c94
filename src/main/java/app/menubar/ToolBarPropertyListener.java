/*
 * Calls updateUI on the source Popup2 whenever its "movable" or "gripperLocation" property
 * changes, and ignores all other properties. The event source must be a Popup2, or the cast fails
 * before any property is checked.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import swing.popup.Popup2;

/**
 * Listen for changes in the properties of the toolbar.
 * 
 */
public class ToolBarPropertyListener implements PropertyChangeListener {
    final ScrollPopupPanel owner;

    public ToolBarPropertyListener(final ScrollPopupPanel panel) {
        owner = panel;
    }

    public void propertyChange(final PropertyChangeEvent e) {
        final String propertyName = e.getPropertyName();
        final Popup2 toolbar = (Popup2)e.getSource();
        final Object newValue = e.getNewValue();
        final Object oldValue = e.getOldValue();
        if ("movable".equals(propertyName)) {
            toolbar.updateUI();
        }
        if ("gripperLocation".equals(propertyName)) {
            toolbar.updateUI();
        }
    }
}
