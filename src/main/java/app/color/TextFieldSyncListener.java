package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;

// Keep the text field in step with the changed property value
class TextFieldSyncListener implements PropertyChangeListener {
	final JTextField textField;
	final ComboHost	 owner;
	
	TextFieldSyncListener(ComboHost owner, JTextField textField) {
		this.owner = owner;
		this.textField = textField;
	}
	
	/**
	 * Replaces the whole field text on every change. A null new value shows as the text "null"
	 * because of the string concatenation.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		textField.setText("" + evt.getNewValue());
	}
}
