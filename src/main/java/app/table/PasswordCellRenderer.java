/*
 * Renders table cells as a non-focusable, masked password field. The table's shared cell styling
 * is applied first, then the cell value is turned into text.
 */
package app.table;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PasswordCellRenderer extends JPasswordField implements TableCellRenderer {
	public static final EditorContext PASSWORD_TYPE = PasswordCellEditor.PASSWORD_TYPE;
	public PasswordCellRenderer() {
		super();
		setFocusable(false);
		setBorder(ContextSensitiveCellRenderer.getCellBorder());
	}
	@Override
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
		int select = Settings.flag;
		// Applies the table's selection and focus styling before the text is set, so every branch
		// below shares the same look.
		ContextSensitiveCellRenderer.configure(table, this, isSelected, hasFocus, row, column);
		try {
			// When Settings.flag is 0, a char array is shown by its characters, another non-null
			// value by its toString, and null as an empty field.
			if (Settings.flag == 0) {
				if (value instanceof char[]) {
					setText(new String((char[]) value));
					if (select == 0) return this;
				}
			}
			if (value != null) {
				setText(value.toString());
				if (select == 0) return this;
			}
			setText("");
		} catch (Exception ex) {
			setText("");
		}
		return this;
	}
}
