/*
 * On an "enabled" change of the host combo, copies the combo's current enabled state to the
 * spinner, and does nothing while the spinner is still null.
 */
package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SpinnerEnabledListener implements PropertyChangeListener {
	final ComboBoxBase comboBox;
	final SpinnerComboEditor editor;

	SpinnerEnabledListener(SpinnerComboEditor editor, ComboBoxBase comboBox) {
		this.editor = editor;
		this.comboBox = comboBox;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (this.editor.spinner == null) {
			return;
		}
		this.editor.spinner.setEnabled(this.editor.comboBox2.isEnabled());
	}
}
