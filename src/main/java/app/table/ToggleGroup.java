package app.table;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Two check boxes over three fields: the first box enables the first two fields, the second box
 * the third (ToggleEnableListener). The apply button (ApplyAction) applies the input when every
 * enabled field holds text: the property listeners get the "value" property, the texts of the
 * three fields with null for a disabled one.
 */
class ToggleGroup extends JPanel {

	private static final long serialVersionUID = 1L;

	final JCheckBox enableCheckBox = new JCheckBox();
	final JCheckBox secondCheckBox = new JCheckBox();
	final JTextField firstField = new JTextField(8);
	final JTextField secondField = new JTextField(8);
	final JTextField thirdField = new JTextField(8);

	ToggleGroup() {
		ToggleEnableListener listener = new ToggleEnableListener(this);
		enableCheckBox.addItemListener(listener);
		secondCheckBox.addItemListener(listener);
		listener.itemStateChanged(null);
		add(enableCheckBox);
		add(firstField);
		add(secondField);
		add(secondCheckBox);
		add(thirdField);
		add(new JButton(new ApplyAction(this)));
	}

	/** Whether every enabled field holds text. */
	boolean isInputValid() {
		for (JTextField field : new JTextField[] { firstField, secondField, thirdField }) {
			if (field.isEnabled() && field.getText().trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** Tells the property listeners the texts of the fields (null for a disabled field). */
	void apply() {
		String[] value = new String[3];
		JTextField[] fields = { firstField, secondField, thirdField };
		for (int i = 0; i < fields.length; i++) {
			value[i] = fields[i].isEnabled() ? fields[i].getText() : null;
		}
		firePropertyChange("value", null, value);
	}
}
