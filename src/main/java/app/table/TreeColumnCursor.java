/*
 * Finds a table column by model index among header columns that may be nested in groups, and
 * records where it sits and how many groups and leaf columns come before it. scanColumns walks the
 * top-level columns and recurses through scanColumnGroup into each group, and both update and
 * return the same cursor. Counts for the current column gather in _groupsAhead0 and _leaves0, and
 * advance adds them to _groupsAhead and _leavesAhead before the next column. findRowForModelIndex
 * separately finds the JTree row whose node carries that index.
 */
package app.table;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

class TreeColumnCursor {
	public int _modelIndex = -1; // [in]
	public int _index0 = -1;     // [out] 
	public int _level = -1;      // [out] column header group depth
	public int _index1 = -1;     // [out] child index into group parent
	public int _groupsAhead = 0;
	public int _groupsAhead0 = 0;
	public int _leavesAhead = 0;
	public int _leaves0 = 0;
	public boolean _isChild = false;
	
	public TreeColumnCursor(int modelIndex) {
		_modelIndex = modelIndex;
	}
	
	/**
	 * Adds the last column's counts to the running totals and clears them. scanColumns calls it
	 * before each top-level column.
	 */
	public void advance() {
		accumulateCounters();
		_groupsAhead0 = 0;
		_leaves0 = 0;
	}
	
	private void resetCounters() {
		_groupsAhead = 0;
		_groupsAhead0 = 0;
		_leavesAhead = 0;
		_leaves0 = 0;
	}
	
	private void accumulateCounters() {
		_groupsAhead += _groupsAhead0;
		_leavesAhead += _leaves0;
	}
	
	static int findRowForModelIndex(JTree tree, int modelIndex) {
		
		int row;
		
		if (tree == null || (modelIndex < 0) )
			return -1;
		
		// Starts past row 0 when the root is shown, so the root is never tested. The loop ends
		// when getPathForRow returns null past the last visible row, so nodes under collapsed
		// parents are not found.
		row = tree.isRootVisible()? 1 : 0;
		
		TreePath path = tree.getPathForRow(row);
		while (path != null) {
			Object x = path.getLastPathComponent();
			if (x instanceof ColumnTreeNode) {
				int k = ((ColumnTreeNode)x).getIndex();
				if (k == modelIndex)
					return row;
			}
			++row;
			path = tree.getPathForRow(row);
		}
		
		return -1;
	}
	
	/**
	 * Example for model index 5 with columns [leaf A, group G(leaf B, C with index 5)]: A sets
	 * _leaves0 to 1, and advance then makes _leavesAhead 1. G's scan counts B and matches C with
	 * _index1 1. Then _groupsAhead0 becomes 1, _index0 becomes 1, and the final accumulate gives
	 * _groupsAhead 1 and _leavesAhead 2.
	 */
	static TreeColumnCursor scanColumns(Vector<TableColumn> columns, TreeColumnCursor cursor) {
		
		if (columns == null || cursor == null)
			return cursor;
		
		if (cursor._modelIndex < 0)
			return cursor;
		
		for (int i = 0; i < columns.size(); i++) {
			TableColumn column = columns.get(i);
			if (column == null)
				continue;
			else {
				cursor.advance();
				if (column instanceof ColumnGroup) {
					cursor = scanColumnGroup((ColumnGroup)column, cursor);
					// Counted after the scan, so a group that contains the match also counts
					// itself.
					cursor._groupsAhead0++;
					if (cursor._isChild) {
						cursor._index0= i;
						cursor.accumulateCounters();
						break;
					}
				}
				else
					cursor._leaves0++;
			}
		} // for-i
		
		// at top-level, we must have either reached the model index or nothing more is left to search
		if (!cursor._isChild)
			cursor.resetCounters();
		
		return cursor;
	}
	
	static TreeColumnCursor scanColumnGroup(ColumnGroup group, TreeColumnCursor cursor) {
		
		if (group == null)
			return cursor;
		
		if (group.getLeafColumns() == null || cursor == null)
			return cursor;
		
		// Iterates children rather than the leaf list; the leaf list is only checked for null.
		int n = group.children.size();
		for (int i = 0; i < n; i++) {
			Object x = group.children.get(i);
			if ( (x == null) || !(x instanceof TableColumn) )
				continue;
			
			if (x instanceof ColumnGroup) {
				cursor = scanColumnGroup((ColumnGroup)x, cursor);
				cursor._groupsAhead0++;
				if (cursor._isChild)
					break;
				continue;
			}
			
			if (!(x instanceof TableColumn) )
				continue;
			
			TableColumn child = (TableColumn)x;
			// Only leaf children inside a group can match. _index1 is the position in the parent's
			// children list, including skipped entries.
			if (child.getModelIndex() == cursor._modelIndex) {
				cursor._index1 = i;
				cursor._isChild = true;
				break;
			}
			else
				cursor._leaves0++;
		} // for-i
		
		return cursor;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("_modelIndex").append("=").append(_modelIndex).append(",");
		out.append("_index0").append("=").append(_index0).append(",");
		out.append("_level").append("=").append(_level).append(",");
		out.append("_groupsAhead0").append("=").append(_groupsAhead0).append(",");
		out.append("_groupsAhead").append("=").append(_groupsAhead).append(",");
		out.append("_index1").append("=").append(_index1).append(",");
		out.append("_leaves0").append("=").append(_leaves0).append(",");
		out.append("_leavesAhead0").append("=").append(_leaves0).append(",");
		out.append("_leavesAhead").append("=").append(_leavesAhead).append(",");
		out.append("_isChild").append("=").append(_isChild);
		
		return out.toString();
	}
}
