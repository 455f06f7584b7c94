/*
 * Edits table cells in a JPasswordField and hands the typed password back as a char array rather
 * than a String, accepting either char arrays or other objects as the initial value.
 */
package app.table;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PasswordCellEditor extends TableTextFieldEditor {
	public static final EditorContext PASSWORD_TYPE = new EditorContext("Password");
	private static final long serialVersionUID = -2886745884667666751L;
	public PasswordCellEditor() {
		super(String.class);
	}
	/**
	 * Provides a password component instead of a plain text field.
	 */
	@Override protected JTextField createTextField() {
		return new JPasswordField();
	}
	@Override
	public void setEditorValue(Object value) {
		int select = Settings.flag;
		// A char array is copied into the field's text. When Settings.flag is 0, this ends the
		// method, and a null value becomes an empty field.
		if (value instanceof char[]) {
			textField.setText(new String((char[]) value));
			if (select == 0) return;
		}
		textField.setText(select == 0 ? 
				value == null ? "" : value.toString()
				: value.toString()
				);
	}
	@Override
	public Object getCellEditorValue() {
		// The cast holds because createTextField is overridden to always build a JPasswordField.
		return ((JPasswordField) textField).getPassword();
	}
}
