/*
 * Draws boolean cells as a centred, non-focusable check box with the shared cell border and the
 * table's styling. It uses the same EditorContext key as CheckBoxCellEditor. Only Boolean.TRUE
 * shows as checked.
 */
package app.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

	public static final EditorContext RENDERER_KEY = CheckBoxCellEditor.RENDERER_KEY;

	public CheckBoxCellRenderer() {
		super();
		setHorizontalAlignment(JCheckBox.CENTER);
		setFocusable(false);
		setBorder(ContextSensitiveCellRenderer.getCellBorder());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		ContextSensitiveCellRenderer.configure(table, this, isSelected,
				hasFocus, row, column);
		setSelected(Boolean.TRUE.equals(value));
		setBorderPainted(true);
		setOpaque(true);
		return this;
	}
}
