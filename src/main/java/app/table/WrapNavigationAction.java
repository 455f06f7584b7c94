/*
 * Moves keyboard focus from the first column of a table back into another table, landing in that
 * table's last column. actionPerformed first checks isFirstColumnSelected and getTargetTable. It
 * then does one of four things: collapses an expanded tree node through the fallback action;
 * commits pending edits and moves the selection into the target; passes the event to the target's
 * own action when the target has no columns; or otherwise runs the fallback action.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

class WrapNavigationAction extends AbstractAction {

	private static final long serialVersionUID = -3899743934176313755L;

	private final Action fallbackAction;

	private boolean extendSelection;

	JTable table;
	
	private JTable editorTable, wrapTable;

	private String actionKey;

	WrapNavigationAction(Action fallbackAction, String actionKey, JTable table, JTable editorTable,
			JTable wrapTable, boolean extendSelection) {
		super();
		this.fallbackAction = fallbackAction;
		this.actionKey = actionKey;
		this.editorTable = editorTable;
		this.wrapTable = wrapTable;
		this.table = table;
		// wrapTable is kept whatever extendSelection is, so wrapping from the first row happens in
		// both modes.
		this.extendSelection = extendSelection;
	}

	public void actionPerformed(ActionEvent e) {
		boolean process = this.isFirstColumnSelected();
		JTable targetTable = this.getTargetTable();

		// A tab action command skips this block, so Tab never collapses a node here.
		if (process && (targetTable != null) && !"\t".equals(e.getActionCommand()) && (this.table instanceof TreeTable)) {
			int col = ((TreeTable) this.table).getTreeColumn();
			// an expanded node in the first column is collapsed instead of leaving the table
			if ((col == -1) || (this.table.convertColumnIndexToView(col) == 0)) {
				int selection = (col == -1) ? this.table.getSelectedRow()
						: ((TreeTable) this.table).getSelectedRow();
				TreeNode node = ((TreeTable) this.table).getNode(selection);
				if ((node instanceof ParentNode) && ((ParentNode) node).isExpanded()) {
					this.fallbackAction.actionPerformed(e);
					return;
				}
			}
		}
		if (process && (targetTable != null) && (targetTable.getColumnCount() > 0)) {
			try {
				// Pending edits are saved first; a rejected stop, a failed commit or an
				// EditException cancels the move.
				if (this.table.isEditing()) {
					if (!this.table.getCellEditor().stopCellEditing()) {
						return;
					}
				}
				if (!TableCellValues.commitEdits(this.table)) {
					return;
				}
			} catch (EditException ee) {
				return;
			}
			targetTable.requestFocus();
			if ((this.table instanceof Settings) && (targetTable instanceof Settings)) {
				((Settings) targetTable).copyStateFrom((Settings) this.table);
			}
			if (this.extendSelection) {
				// With extendSelection, editorTable gets the row findBackwardRow picks, and
				// wrapTable gets its last row, such as row 7 of 8. The column is always the
				// target's last, so a 3-column target lands in column 2.
				targetTable.changeSelection(
						(this.editorTable == targetTable) ? TableNavigationSupport.findBackwardRow(this.table, targetTable)
								: (targetTable.getRowCount() - 1),
						targetTable.getColumnCount() - 1, false, false);
			} else {
				// Without extendSelection the current row carries over, falling back to the
				// editing row and then to row 0.
				int row = this.table.getSelectedRow();
				if (row < 0) {
					row = this.table.getEditingRow();
				}
				if (row < 0) {
					row = 0;
				}
				targetTable.changeSelection(row, targetTable.getColumnCount() - 1, false, false);
			}
			if (targetTable instanceof Settings) {
				((Settings) targetTable).activate();
			}
			return;
		}
		if (process && (targetTable != null && targetTable.getColumnCount() == 0)) {
			// an empty target table passes the action on to its own navigation action
			Action action = targetTable.getActionMap().get(this.actionKey);
			// A target without this kind of action, or one whose action has no target of its own,
			// leaves the key to this table's fallback.
			if (!(action instanceof WrapNavigationAction) || (((WrapNavigationAction) action).getTargetTable() == null)) {
				this.fallbackAction.actionPerformed(e);
				return;
			}
			// The target's flag is widened only for the nested call and restored in finally, even
			// if that call throws.
			boolean extendSelection = ((WrapNavigationAction) action).extendSelection;
			((WrapNavigationAction) action).extendSelection |= this.extendSelection;
			try {
				action.actionPerformed(e);
			} finally {
				((WrapNavigationAction) action).extendSelection = extendSelection;
			}
			return;
		}
		this.fallbackAction.actionPerformed(e);
	}

	boolean isFirstColumnSelected() {
		// A table with no columns counts as having its first column selected.
		return (this.table.getColumnCount() > 0 ? (this.table.getSelectedColumn() == 0) : true);
	}

	JTable getTargetTable() {
		// With wrapTable set, only selected row 0 goes to wrapTable; no selection (-1) or any
		// later row goes to editorTable.
		return (this.isFirstColumnSelected() ? ((this.wrapTable != null)
				? ((this.table.getSelectedRow() == 0) ? this.wrapTable : this.editorTable) : this.editorTable) : null);
	}

}
