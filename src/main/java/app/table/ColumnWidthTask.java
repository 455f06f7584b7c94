/*
 * Runnable that works out one column's width through TableCellValues.computeWidth, passing along
 * its three flags and the widths array, and stores the result in that column's slot of the same
 * array.
 */
package app.table;

import javax.swing.JTable;

final class ColumnWidthTask implements Runnable{
	final int[] widths;
	final int column;
	final JTable table;
	final boolean flag1;
	final boolean flag2;
	final boolean flag3;

	ColumnWidthTask(int[] someWidths, int aColumn, JTable aTable, boolean aFlag1, boolean aFlag2, boolean aFlag3) {
		widths = someWidths;
		column = aColumn;
		table = aTable;
		flag1 = aFlag1;
		flag2 = aFlag2;
		flag3 = aFlag3;
	}

	@Override
	public void run() {
		widths[column] = TableCellValues.computeWidth(table, column, flag1, flag2, flag3, widths);
	}
}
