/*
 * Runnable that writes a width array onto a table's column model, setting both the preferred and
 * the current width of each column, then repaints the table header if there is one.
 */
package app.table;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ColumnWidthApplier implements Runnable{
	final TableColumnModel columnModel;
	final int[] widths;
	final JTable table;

	ColumnWidthApplier(TableColumnModel aColumnModel, int[] someWidths, JTable aTable) {
		columnModel = aColumnModel;
		widths = someWidths;
		table = aTable;
	}

	@Override
	public void run() {
		TableColumn column;
		TableColumnModel model;
		JTableHeader header;

		model = columnModel;

		// widths is indexed by column-model position and must hold at least getColumnCount()
		// entries, or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < model.getColumnCount(); i++) {
			// negative widths leave the column unchanged
			if (widths[i] < 0) {
				continue;
			}

			column = model.getColumn(i);

			column.setPreferredWidth(widths[i]);

			column.setWidth(widths[i]);
		}

		header = table.getTableHeader();

		if (header == null) {
			return;
		}

		header = table.getTableHeader();
		header.repaint();
	}
}
