/*
 * Property listener that reacts only to changes of the property named "key", passing the old and
 * new values, cast to String, to the owner's updateKey.
 */
package app.layout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyKeyListener implements PropertyChangeListener {
    final DockingDesktop owner;

    PropertyKeyListener(DockingDesktop owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("key".equals(evt.getPropertyName())) {
            // A null old or new value passes through the casts unchanged; any other non-String
            // value makes the cast throw ClassCastException.
            owner.updateKey((String) evt.getOldValue(), (String) evt.getNewValue());    
        } 
    }
}
