/*
 * Every property change on the watched object makes the owning ComboController refresh, whatever
 * the property name or value.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ComboRefreshListener implements PropertyChangeListener {
	final ComboController owner;

	ComboRefreshListener(ComboController o) {
		owner = o;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		owner.refresh();
	}
}
