/*
 * Builds a clipboard payload from a table's selected cells, as tab-separated text and as an HTML
 * table. createTransferable reaches the selection source through the JTable's
 * "TableScrollPane.Parent" client property and picks the rows and columns to copy, taking every
 * index on an axis that can't be selected. It then walks those rows and columns once, filling both
 * buffers in step.
 */
package app.table;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import app.transfer.TextTransferable;

/**
 * {@link javax.swing.TransferHandler} for copying matrix of table to the
 * clipboard.
 */
class SelectedCellsTransferHandler extends TransferHandler {

	private static final long serialVersionUID = -6979344936177363559L;

	@Override
	protected Transferable createTransferable(JComponent component) {

		if (component instanceof JTable) {
			Object scrollPane = ((JTable) component)
					.getClientProperty("TableScrollPane.Parent");
			
			if (!(scrollPane instanceof TableSelectionApi)) {
				// If the client property is not a TableSelectionApi, an empty text and HTML
				// payload is returned instead of null.
				return new TextTransferable("", "");

			}

			TableSelectionApi table = (TableSelectionApi) scrollPane;
			int[] rows;

			// Nothing to copy when neither rows nor columns can be selected.
			if (!table.getRowSelectionAllowed()
					&& !table.getColumnSelectionAllowed()) {
				return null;
			}

			if (table.getRowSelectionAllowed()) {
				rows = table.getSelectedRows();
			} else {
				// With row selection off, every row is copied; for example, rowCount 3 gives {0,
				// 1, 2}.
				rows = new int[table.getRowCount()];

				for (int i = 0; i < rows.length; i++) {
					rows[i] = i;
				}
			}

			int[] columns;

			if (table.getColumnSelectionAllowed()) {
				columns = table.getSelectedColumns();
			} else { // Then select all the columns for copy/paste.

				columns = new int[table.getColumnCount()];

				for (int i = 0; i < columns.length; i++) {
					columns[i] = i;
				}
			}

			// An empty selection on either axis skips building and falls through to null.
			if (columns != null && rows != null && rows.length != 0
					&& columns.length != 0) {

				StringBuffer textBuffer = new StringBuffer();
				StringBuffer htmlBuffer = new StringBuffer();

				htmlBuffer.append("<html>\n<body>\n<table>\n");

				for (int row : rows) {
					htmlBuffer.append("<tr>\n");

					for (int col : columns) {
						final Object value = table.getValueAt(row, col);
						final String text;
						if (value == null) {
							text = "";
						} else {
							text = value.toString();
						}

						// Each cell is followed by a tab, and the last tab is then swapped for a
						// newline, so a row holding a and b becomes "a\tb\n".
						textBuffer.append(text).append("\t");
						htmlBuffer.append("  <td>").append(TableTransferHandler.escapeHtml(text))
								.append("</td>\n");
					}

					(textBuffer.deleteCharAt(textBuffer
							.length() - 1)).append("\n");

					htmlBuffer.append("</tr>\n");
				}

				// Removes the final row's newline so the text ends on the last cell.
				textBuffer.deleteCharAt(textBuffer.length() - 1);

				htmlBuffer.append("</table>\n</body>\n</html>");

				return new TextTransferable(textBuffer.toString(),
						htmlBuffer.toString());
			}
		}

		return null;
	}

	@Override
	public int getSourceActions(JComponent c) {

		// Only copying is offered, so the table never moves or removes data through this handler.
		return TransferHandler.COPY;
	}
}
