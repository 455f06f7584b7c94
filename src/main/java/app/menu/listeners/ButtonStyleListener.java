/*
 * Repaints the button that fired a property change, but only when the changed property is named
 * "buttonStyle"; every other property change is ignored.
 */
package app.menu.listeners;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * The listener to listen for change buttonStyle.
 *
 */
class ButtonStyleListener implements PropertyChangeListener {

    final MenuUi ui;

    ButtonStyleListener (MenuUi ui) {
        this.ui = ui;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event source is cast to AbstractButton, so this listener must only be registered on
        // buttons.
        if (evt.getPropertyName().equals("buttonStyle")) {
            ((AbstractButton)evt.getSource()).repaint();
        }
    }
}
