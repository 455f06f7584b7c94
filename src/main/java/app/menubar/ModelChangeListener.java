package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to the "model" property of an ExComboBoxPopup's combo box: the popup panel was built for
 * the old model, so it is released and the next show builds one for the new model.
 */
class ModelChangeListener implements PropertyChangeListener {

	final ExComboBoxPopup owner;

	ModelChangeListener(ExComboBoxPopup owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (e.getOldValue() != e.getNewValue()) {
			owner.releasePanel();
		}
	}
}
