package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Copies the selected cells of a table as text, one line per row with the cells of a row split
 * by the column separator (a tab by default), and pastes such text into the table from the
 * selected cell on, into the editable cells it covers. Each cell's text goes through
 * toClipboardText and fromClipboardText, which subclasses override to format and parse typed
 * values.
 */
@SuppressWarnings("serial")
public class TableTextBase extends TransferHandler {

	private final String columnSeparator;

	public TableTextBase() {
		this("\t");
	}

	public TableTextBase(String columnSeparator) {
		this.columnSeparator = columnSeparator;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof JTable))
			return null;
		JTable table = (JTable) c;
		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
		if (rows.length == 0 || columns.length == 0)
			return null;
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < rows.length; r++) {
			if (r > 0)
				text.append('\n');
			for (int k = 0; k < columns.length; k++) {
				if (k > 0)
					text.append(columnSeparator);
				text.append(toClipboardText(table, rows[r], columns[k], table.getValueAt(rows[r], columns[k])));
			}
		}
		return new StringSelection(text.toString());
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.getComponent() instanceof JTable && support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		JTable table = (JTable) support.getComponent();
		String text;
		try {
			text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return false;
		}
		int startRow = Math.max(table.getSelectedRow(), 0);
		int startColumn = Math.max(table.getSelectedColumn(), 0);
		String[] lines = text.split("\r?\n", -1);
		int count = lines.length;
		// a trailing line break ends the last row rather than starting an empty one
		if (count > 1 && lines[count - 1].isEmpty())
			count--;
		for (int r = 0; r < count && startRow + r < table.getRowCount(); r++) {
			String[] cells = lines[r].split(Pattern.quote(columnSeparator), -1);
			for (int k = 0; k < cells.length && startColumn + k < table.getColumnCount(); k++) {
				int row = startRow + r, column = startColumn + k;
				if (table.isCellEditable(row, column))
					table.setValueAt(fromClipboardText(table, row, column, cells[k]), row, column);
			}
		}
		return true;
	}

	/** The text a cell's value is copied as. */
	protected String toClipboardText(JTable table, int row, int col, Object value) {
		return value == null ? "" : value.toString();
	}

	/** The value pasted text becomes in a cell. */
	protected Object fromClipboardText(JTable table, int row, int col, String text) {
		return text;
	}
}
