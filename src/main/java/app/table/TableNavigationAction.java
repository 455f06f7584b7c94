/*
 * Moves keyboard focus from the last column of a table into another table. actionPerformed first
 * checks isLastColumnSelected and getTargetTable. It then does one of four things: expands a
 * collapsed tree node through the fallback action; commits pending edits and moves the selection
 * into the target; hands the event to the target's own action when the target has no columns; or
 * otherwise runs the fallback action.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

class TableNavigationAction extends AbstractAction {

	private static final long serialVersionUID = 2923129252213398932L;

	/**
	 * The action that is run whenever the key should act inside this table rather than leave it.
	 */
	private final Action fallbackAction;

	private boolean extendSelection;

	JTable table;
	
	private JTable editorTable, wrapTable;

	private String actionKey;

	TableNavigationAction(Action fallbackAction, String actionKey, JTable table, JTable editorTable, JTable wrapTable, boolean extendSelection) {
		super();
		this.fallbackAction = fallbackAction;
		this.actionKey = actionKey;
		this.editorTable = editorTable;
		this.table = table;
		// wrapTable is stored only when extendSelection is true, so without it getTargetTable
		// always yields editorTable.
		if (!(this.extendSelection = extendSelection)) {
			return;
		}
		this.wrapTable = wrapTable;
	}

	public void actionPerformed(ActionEvent e) {
		// targetTable is null whenever process is false, so every branch that leaves the table
		// needs a non-null target.
		boolean process = this.isLastColumnSelected();
		JTable targetTable = this.getTargetTable();

		// A tab action command skips this block, so Tab never expands a node here.
		if (process && (targetTable != null) && !"\t".equals(e.getActionCommand()) && (this.table instanceof TreeTable)) {
			int col = ((TreeTable) this.table).getTreeColumn();
			// a collapsed node in the selected tree column is expanded instead of leaving the table
			if ((col == -1) ? (this.table.getSelectedColumn() == 0) : (this.table.convertColumnIndexToView(col) == this.table.getSelectedColumn())) {
				int selection = this.table.getSelectedRow();
				TreeNode node = ((TreeTable) this.table).getNode(selection);
				if ((node instanceof ParentNode) && !((ParentNode) node).isExpanded() && ((ParentNode) node).hasChildren()
						&& ((ParentNode) node).isExpandable()) {
					this.fallbackAction.actionPerformed(e);
					return;
				}
			}
		}
		if (process && (targetTable != null) && (targetTable.getColumnCount() > 0)) {
			try {
				// Pending edits are saved first; a rejected stop, a failed commit or an
				// EditException cancels the move and leaves focus in this table.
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
				// With extendSelection, editorTable gets column 0 of the row findForwardRow picks,
				// and wrapTable gets row 0. Otherwise the current row carries over: selected row 5
				// becomes row 5 in the target, falling back to the editing row and then to row 0.
				targetTable.changeSelection((targetTable == this.editorTable) ? TableNavigationSupport.findForwardRow(this.table, targetTable) : 0, 0, false, false);
			} else {
				int row = this.table.getSelectedRow();
				if (row < 0) {
					row = this.table.getEditingRow();
				}
				if (row < 0) {
					row = 0;
				}
				targetTable.changeSelection(row, 0, false, false);
			}
			if (targetTable instanceof Settings) {
				((Settings) targetTable).activate();
			}
			return;
		}
		if (process && (targetTable != null && targetTable.getColumnCount() == 0)) {
			// an empty target table passes the action on to its own navigation action
			Action action = targetTable.getActionMap().get(this.actionKey);
			// A target without such an action, or one that would itself go nowhere, leaves the key to
			// this table's own fallback.
			if (!(action instanceof TableNavigationAction) || (((TableNavigationAction) action).getTargetTable() == null)) {
				this.fallbackAction.actionPerformed(e);
				return;
			}
			// The target action's flag is OR-ed with this one only for the nested call, and the
			// finally block restores it even if that call throws.
			boolean extendSelection = ((TableNavigationAction) action).extendSelection;
			((TableNavigationAction) action).extendSelection |= this.extendSelection;
			try {
				action.actionPerformed(e);
			} finally {
				((TableNavigationAction) action).extendSelection = extendSelection;
			}
			return;
		}
		// Not in the last column, or no target, so the key keeps its normal behaviour in this
		// table.
		this.fallbackAction.actionPerformed(e);
	}

	boolean isLastColumnSelected() {
		// A table with no columns counts as having its last column selected; with 4 columns, only
		// selected view column 3 returns true.
		return (this.table.getColumnCount() > 0 ? (this.table.getSelectedColumn() == (this.table.getColumnCount() - 1)) : true);
	}

	JTable getTargetTable() {
		// With wrapTable set, only the last row wraps to it: with 10 rows, selected row 9 gives
		// wrapTable and row 3 gives editorTable. An empty table with no selection also matches,
		// since -1 equals 0 - 1.
		return (this.isLastColumnSelected() ? ((this.wrapTable != null) ? ((this.table.getSelectedRow() == (this.table.getRowCount() - 1)) ? this.wrapTable : this.editorTable) : this.editorTable) : null);
	}

}
