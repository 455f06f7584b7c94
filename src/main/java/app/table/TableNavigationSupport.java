package app.table;

import java.awt.Point;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Rows the navigation actions ({@link TableNavigationAction}, {@link WrapNavigationAction}) land on
 * when a move leaves one table for a linked table showing the same rows.
 */
final class TableNavigationSupport {

	private TableNavigationSupport() {
	}

	/**
	 * The row a forward move from the source's last column lands on in the target: the source's
	 * row (selected, else edited, else 0), or the next one when the move wraps to the start of a
	 * line (the target is the source itself or lies before it), kept within the target's rows.
	 */
	static int findForwardRow(JTable source, JTable target) {
		int row = currentRow(source);
		if (target == source || liesBefore(target, source)) {
			row++;
		}
		return clamp(row, target);
	}

	/**
	 * The row a backward move from the source's first column lands on in the target: the source's
	 * row, or the previous one when the move wraps to the end of the line above (the target is the
	 * source itself or lies after it), kept within the target's rows.
	 */
	static int findBackwardRow(JTable source, JTable target) {
		int row = currentRow(source);
		if (target == source || liesBefore(source, target)) {
			row--;
		}
		return clamp(row, target);
	}

	private static int currentRow(JTable table) {
		int row = table.getSelectedRow();
		if (row < 0) {
			row = table.getEditingRow();
		}
		return Math.max(row, 0);
	}

	/** Whether the first table comes before the second in reading order (left of it, right to left: right of it). */
	private static boolean liesBefore(JTable first, JTable second) {
		Point p = SwingUtilities.convertPoint(first, 0, 0, second);
		return second.getComponentOrientation().isLeftToRight() ? p.x < 0 : p.x > 0;
	}

	private static int clamp(int row, JTable table) {
		return Math.max(0, Math.min(row, table.getRowCount() - 1));
	}
}
