/*
 * Key-bound action that moves a table's selection across merged cells instead of one row or column
 * at a time. It reads the lead row and column, asks the table for the span there, and when that
 * span is larger than one cell along the key's axis, it ends any edit and calls changeSelection on
 * the cell just past the span. The stored keystroke, not the event, sets the direction and the
 * Shift behaviour, so each instance serves exactly one binding. Every case it does not take is
 * forwarded to the wrapped action.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Moves the selection over spanned cells for the arrow and tab keys; any other
 * case is handed to the delegate action.
 */
public class SpanNavigationAction extends AbstractAction {

	private static final long serialVersionUID = -3494274276033219168L;

	/**
	 * Its key code picks the direction. Its Shift modifier extends the selection for arrow keys,
	 * and reverses the direction for Tab.
	 */
	protected KeyStroke keyStroke;
	/**
	 * May be null, in which case keys this action does not take have no effect at all.
	 */
	protected Action delegate;

	public SpanNavigationAction(Action delegate, KeyStroke keyStroke) {
		this.delegate = delegate;
		this.keyStroke = keyStroke;
	}

	public Action getDelegate() {
		return delegate;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Stays false when the table is not spanning, no covering span is found, the key is not
		// one of the five handled, or the span is one cell wide along the key's axis; each of
		// these falls through to the delegate.
		boolean handled = false;

		// The source is cast without a check, so this action must only be bound on a CellSpanTable.
		CellSpanTable table = (CellSpanTable) e.getSource();
		if (table.isSpanning()) {
			int row = table.getSelectionModel().getLeadSelectionIndex();
			int col = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

			CellSpan cellAttribute = table.getCellSpanAt(row, col);
			CellSpan cellAttributeOfCurrentCell = cellAttribute;
			// Only a non-null span that actually covers the lead cell is acted on; anything else
			// keeps default navigation.
			if (cellAttribute != null && cellAttribute.covers(row, col)) {
				int modifiers = keyStroke.getModifiers();
				switch (keyStroke.getKeyCode()) {
					case KeyEvent.VK_DOWN:
						handled = true;
						// A cell only one row tall is left to the delegate's ordinary one-row
						// move.
						if (cellAttributeOfCurrentCell.getRowSpan() > 1) {
							if (table.isEditing()) {
								// If the editor refuses to stop, the selection stays put but
								// handled is still true, so the key is swallowed rather than
								// passed on.
								if (table.getCellEditor().stopCellEditing()) {
									moveSelectionDown(table, cellAttributeOfCurrentCell, col,
											(modifiers & InputEvent.SHIFT_MASK) != 0);
								}
							}
							else {
								moveSelectionDown(table, cellAttributeOfCurrentCell, col,
										(modifiers & InputEvent.SHIFT_MASK) != 0);
							}
						}
						else {
							handled = false;
						}
						break;

					case KeyEvent.VK_UP:
						handled = true;
						if (cellAttributeOfCurrentCell.getRowSpan() > 1) {
							if (table.isEditing()) {
								if (table.getCellEditor().stopCellEditing()) {
									moveSelectionUp(table, cellAttributeOfCurrentCell, col,
											(modifiers & InputEvent.SHIFT_MASK) != 0);
								}
							}
							else {
								moveSelectionUp(table, cellAttributeOfCurrentCell, col,
										(modifiers & InputEvent.SHIFT_MASK) != 0);
							}
						}
						else {
							handled = false;
						}
						break;

					case KeyEvent.VK_RIGHT:
						handled = true;
						if (cellAttributeOfCurrentCell.getColumnSpan() > 1) {
							if (table.isEditing()) {
								if (table.getCellEditor().stopCellEditing()) {
									moveSelectionRight(table, cellAttributeOfCurrentCell, row,
											(modifiers & InputEvent.SHIFT_MASK) != 0);
								}
							}
							else {
								moveSelectionRight(table, cellAttributeOfCurrentCell, row,
										(modifiers & InputEvent.SHIFT_MASK) != 0);
							}
						}
						else {
							handled = false;
						}
						break;

					case KeyEvent.VK_LEFT:
						handled = true;
						if (cellAttributeOfCurrentCell.getColumnSpan() > 1) {
							if (table.isEditing()) {
								if (table.getCellEditor().stopCellEditing()) {
									moveSelectionLeft(table, cellAttributeOfCurrentCell, row,
											(modifiers & InputEvent.SHIFT_MASK) != 0);
								}
							}
							else {
								moveSelectionLeft(table, cellAttributeOfCurrentCell, row,
										(modifiers & InputEvent.SHIFT_MASK) != 0);
							}
						}
						else {
							handled = false;
						}
						break;

					case KeyEvent.VK_TAB:
						handled = true;
						// Tab is taken over only for spans wider than one column; row span plays
						// no part.
						if (cellAttributeOfCurrentCell.getColumnSpan() > 1) {
							if (!table.isEditing() || table.getCellEditor().stopCellEditing()) {
								if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
									movePreviousCell(table, cellAttributeOfCurrentCell, row);
								}
								else {
									moveNextCell(table, cellAttributeOfCurrentCell, row);
								}
							}
						}
						else {
							handled = false;
						}
						break;

					default:
						break;
				}
			}
		}

		if (!handled && delegate != null) {
			delegate.actionPerformed(e);
		}
	}

	private void moveSelectionUp(CellSpanTable table, CellSpan cellAttributes, int col,
			boolean extend) {
		// Steps to the row just above the span's top row, not above the lead row, so a tall cell
		// is left in one press; clamped to row 0.
		int row = Math.max(cellAttributes.getRow() - 1, 0);
		int topRow = row;

		CellSpan previousCell = table.getCellSpanAt(row, col);
		if (previousCell != null && previousCell.getRowSpan() > 1) {
			// Snaps to the top row of a tall span above, e.g. leaving a span at row 4 lands on row
			// 3, and if row 3 belongs to a span starting at row 1, on row 1.
			topRow = previousCell.getRow();
		}

		table.changeSelection(topRow, col, false, extend);
	}

	private void moveSelectionDown(CellSpanTable table, CellSpan cellAttributes, int col,
			boolean extend) {
		// First row below the span, e.g. top row 3 with span 2 gives row 5. At the table's bottom
		// it clamps to the last row, which may be inside the span itself.
		int row = cellAttributes.getRow() + cellAttributes.getRowSpan();

		if (row >= table.getRowCount()) {
			row = table.getRowCount() - 1;
		}

		table.changeSelection(row, col, false, extend);
	}

	private void moveSelectionLeft(CellSpanTable table, CellSpan cellAttributes, int row,
			boolean extend) {
		// Steps to the column just left of the span's first column, clamped to column 0, then snaps
		// to the start of any wide span found there.
		int col = Math.max(cellAttributes.getColumn() - 1, 0);
		int leftMostCol = col;

		CellSpan previousCell = table.getCellSpanAt(row, col);
		if (previousCell != null && previousCell.getColumnSpan() > 1) {
			leftMostCol = previousCell.getColumn();
		}

		table.changeSelection(row, leftMostCol, false, extend);
	}

	private void moveSelectionRight(CellSpanTable table, CellSpan cellAttributes, int row,
			boolean extend) {
		// First column past the span, e.g. column 2 with span 3 gives column 5, clamped to the
		// last column.
		int col = cellAttributes.getColumn() + cellAttributes.getColumnSpan();

		if (col >= table.getColumnCount()) {
			col = table.getColumnCount() - 1;
		}

		table.changeSelection(row, col, false, extend);
	}

	private void movePreviousCell(CellSpanTable table, CellSpan cellAttributes, int row) {
		// Wraps from column 0 to the last column of the previous row, and from row 0 to the last
		// row. Unlike the arrow moves, it does not snap to the start of a wide span it lands in.
		int col = cellAttributes.getColumn() - 1;

		if (col < 0) {
			col = table.getColumnCount() - 1;
			row = row - 1;
			if (row < 0) {
				row = table.getRowCount() - 1;
			}
		}

		table.changeSelection(row, col, false, false);
	}

	private void moveNextCell(CellSpanTable table, CellSpan cellAttributes, int row) {
		// With five columns, a span at column 3 of width 2 gives 5, which wraps to column 0 of the
		// next row, or back to row 0 after the last row.
		int col = cellAttributes.getColumn() + cellAttributes.getColumnSpan();

		if (col >= table.getColumnCount()) {
			col = 0;
			row = row + 1;
			if (row >= table.getRowCount()) {
				row = 0;
			}
		}

		table.changeSelection(row, col, false, false);
	}
}
