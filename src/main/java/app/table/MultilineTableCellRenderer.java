package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a multiline string (the cells MultilineField edits) in a wrapping text area with the
 * table's colours, font and cell border.
 */
public class MultilineTableCellRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public static final EditorContext MULTILINE_STRING_TYPE = MultilineField.multilineType;

	public MultilineTableCellRenderer() {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
		setFocusable(false);
		setBorder(ContextSensitiveCellRenderer.getCellBorder());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		ContextSensitiveCellRenderer.configure(table, this, isSelected, hasFocus, row, column);
		setText(value == null ? "" : value.toString());
		return this;
	}
}
