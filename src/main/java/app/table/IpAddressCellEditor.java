/*
 * Edits IP address cells with a single IpAddressField that is reused across edits. Each time an
 * edit starts, the field is restyled to the table's colours and loaded with the cell value. Its
 * octet fields are locked or unlocked by the editor mode, and the address text is returned as the
 * result. Only modes 0, 2 and 3 are accepted.
 */
package app.table;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import app.field.IpAddressField;
import layout.store.ComponentUtils;

public class IpAddressCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {
	
	private static final long serialVersionUID = -1603536883702762907L;

	/**
	 * Static, so every instance shares this one context object.
	 */
	public static EditorContext ipAddressType = new EditorContext("IPAddress");
	
	protected IpAddressField textField;
	
	public IpAddressCellEditor() {
		// The field is only created here; its borderless, transparent styling is applied later,
		// when an edit starts.
		textField = createField();
	}
	
	protected void configureField() {
		textField.setOpaque(false);
		textField.setBorder(emptyBorder);
	}

	protected IpAddressField createField() {
		return new IpAddressField();
	}
	
	public Object getCellEditorValue() {
		return textField.getAddress();
		
	}	
	
	/**
	 * A null cell clears the field by setting an empty address instead of leaving the previous
	 * value.
	 */
	public void setEditorValue(Object value) {
		if (value != null) {
			textField.setAddress(value.toString());
		} else {
			textField.setAddress("");
		}
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {

		// Without a table there are no colours to copy, so the field keeps whatever styling it
		// had.
		if (table != null) {
			configureField();
			ComponentUtils.applyColors(textField, table.getBackground(), table.getForeground(), table.getFont());
		}
		setEditorValue(value);
		JPanel field = getField();
		if (field != null) {
			// mode 0 leaves the fields as they are; only mode 3 makes them editable
			if (getMode() != 0) {
				for (JTextField oct : getField().getOctetFields()) {
					if (oct != null) {
						oct.setEditable(getMode() == 3);
					}
				}
			}
		}
		// A new wrapping panel is made on every call, while the same text field inside it is
		// reused.
		return ComponentUtils.wrapInPanel(textField);
	} 
	
	public IpAddressField getField() {
		return textField;
	}

	@Override
	public boolean acceptsMode(int filterMode) {
		return filterMode == 0 || filterMode == 2 || filterMode == 3;
	}
	
}
