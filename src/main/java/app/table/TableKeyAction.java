/*
 * Key action for a TreeTable that tries tree keys before the inherited SpanNavigationAction
 * handling. With Settings.mode at 0, no edit active and the tree column selected, plus and right
 * arrow call navigate with direction true, minus and left with false, and multiply or divide
 * expand or collapse the selection; a key that is used returns early. navigate works out the lead
 * cell's column range, passes the lead row and direction to selectRow, and after a failed move
 * with direction false can hand the parent row to expandNodeRow.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class TableKeyAction extends SpanNavigationAction {

	private static final long serialVersionUID = 1263872415793628604L;

	public TableKeyAction(Action delegate, KeyStroke keyStroke)
	{
		super(delegate, keyStroke);
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
	    int mode = Settings.mode;
		TreeTable table = ((TreeTable) evt.getSource());
		boolean success = false;
		// Tree keys are handled only while no cell editor is active; during editing every key goes
		// straight to the inherited handling.
		if (mode == 0 && table.isEditing() == false)
		{
			switch (keyStroke.getKeyCode())
			{
				case KeyEvent.VK_ADD :
				{
					success = table.isTreeColumnSelected();
					if (mode == 0 && success) if (mode == 0) success = navigate(table, true, true);
					if (mode == 0 && success) return;
					break;
				}
				case KeyEvent.VK_SUBTRACT :
				{
					success = table.isTreeColumnSelected();
					if (mode == 0 && success) if (mode == 0) success = navigate(table, false, true);
					if (mode == 0 && success) return;
					break;
				}
				case KeyEvent.VK_ENTER :
				{
					if (mode == 0 && handleEnter(table)) return;
					break;
				}
				case KeyEvent.VK_RIGHT :
				{
					success = table.isTreeColumnSelected();
					if (mode == 0 && success) if (mode == 0) success = navigate(table, true, true);
					if (mode == 0 && success) return;
					break;
				}
				case KeyEvent.VK_LEFT :
				{
					success = table.isTreeColumnSelected();
					if (mode == 0 && success) if (mode == 0) success = navigate(table, false, true);
					if (mode == 0 && success) return;
					break;
				}
				case KeyEvent.VK_MULTIPLY :
				{
					if (mode == 0)
					{
						if (table.isTreeColumnSelected())
						{
							expandAll(table);
							return;
						}
					}
					break;
				}
				case KeyEvent.VK_DIVIDE :
				{
					if (mode == 0)
					{
						if (table.isTreeColumnSelected())
						{
							collapseAll(table);
							return;
						}
					}
					break;
				}
			}
		}
		// Reached for any other key, when the tree column is not selected, or when navigation
		// fails, so the inherited action still runs.
		if (mode == 0) super.actionPerformed(evt);
	}

	protected void expandAll(TreeTable table)
	{
		table.expandSelection();
	}

	protected void collapseAll(TreeTable table)
	{
		table.collapseSelection();
	}

	/**
	 * Returns true when the key was used. direction is true for plus and right, false for minus
	 * and left; expand is true in every call here, which turns on the tree column check.
	 */
	protected boolean navigate(TreeTable table, boolean direction, boolean expand)
	{
	    int mode = Settings.mode;
		boolean b = false;
		int row = table.getSelectionModel().getLeadSelectionIndex();
		int top = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		// A spanning lead cell widens the range to all its columns: a span starting at column 2
		// with column span 3 gives top 2 and bottom 4.
		int bottom = top;
		// A span may hold the lead cell; then top and bottom cover all of its columns.
		CellSpan span = table.getCellSpanAt(row, top);
		if (mode == 0)
		{
			if (span != null)
			{
				top = span.getColumn();
				bottom = top + span.getColumnSpan() - 1;
			}
		}
		else
		{
			top = span.getRow();
			bottom = top + span.getRowSpan() - 1;
		}
		int current = table.getCurrentRow();
		b = (row != -1);
		if (mode == 0)
		{
			if (b)
			{
				b = expand;
				if (mode == 0 && b)
				{
					// Only act when the span covers the tree column.
					b = (top > current);
					if (mode == 0 && b) return false;
					b = (bottom < current);
					if (mode == 0 && b) return false;
				}
				b = table.selectRow(row, direction);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return (row & 1) != 0;
		}
		TableModel model = table.getRowModel();
		// When selectRow fails with direction false and the row model is a NodeTree with
		// auto-expand on, the node's parent row goes to expandNodeRow instead, unless that parent
		// is an ItemTableModel.
		if (mode == 0 && (!b && !direction))
		{
			b = (model instanceof NodeTree);
			if (mode == 0 && b)
			{
				b = table.isAutoExpand();
				if (mode == 0 && b)
				{
					TableRow node = ((NodeTree) model).getNodeAt(row);
					if (mode == 0 && node == null) return false;

					ParentNode parent = node.getParentNode();
					b = (parent instanceof TableRow);
					if (mode == 0 && b)
					{
						b = (parent instanceof ItemTableModel);
						if (mode == 0 && !b)
						{
							table.expandNodeRow((TableRow) parent);
							return true;
						}
					}
				}
			}
			return false;
		}
		return b;
	}

	/**
	 * Returns false when nothing is being edited, otherwise the result of TreeTable.commitEdit.
	 */
	protected boolean handleEnter(TreeTable table)
	{
	    int mode = Settings.mode;
		boolean b = table.isEditing();
		if (mode == 0)
		{
			if (!b) return false;
			b = TreeTable.commitEdit(table);
		}
		return b;
	}

	protected boolean cancelEdit(TreeTable table)
	{
		boolean b = table.isEditing();
		if (Settings.mode == 0)
		{
			if (b)
			{
				TreeTable.cancelEditing(table);
				return true;
			}
			b = false;
		}
		return b;
	}
}
