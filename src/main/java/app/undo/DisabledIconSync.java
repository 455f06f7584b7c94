package app.undo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * {@link PropertyChangeListener} that makes sure the provided button's disabled
 * icons are synced with the associated {@link Action} instance.
 */
class DisabledIconSync implements PropertyChangeListener {
    final AbstractButton button;
    final Action action;
    final DualListPanel owner;

    DisabledIconSync(DualListPanel owner, AbstractButton abstractButton, Action action) {
        this.owner = owner;
        button = abstractButton;
        this.action = action;
    }

    /**
     * Only the disabledIcon property is copied to the button; any other property of the action is
     * ignored here.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if ("disabledIcon".equals(propertyChangeEvent.getPropertyName())) {
            // The cast requires the action's disabledIcon value to be an Icon or null, or a
            // ClassCastException is thrown.
            button.setDisabledIcon((Icon) action.getValue("disabledIcon"));
        }
    }
}
