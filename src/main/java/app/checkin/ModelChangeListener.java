/*
 * Rewrites the owner's server configuration when a property change event carries one of three
 * fixed property names.
 */
package app.checkin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelChangeListener implements PropertyChangeListener {
    final ProjectServiceImpl owner;

    ModelChangeListener(ProjectServiceImpl owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
      * @see
      java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
      */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // Because equals is called on the literals, a null property name falls through and nothing
        // is written.
        if ("1ampsd".equals(name) ||
                "2dfpjd".equals(name) ||
                "0ptn".equals(name)) {
            owner.writeServerConfig();
        }
    }
}
