/*
 * Keeps a tree of rows under a lazily created root node and shows it to Swing as a flat table.
 * buildRows walks the root's children depth-first and keeps a node's children only while that node
 * is expanded and selectable; the result goes into the rows list, which every index-based method
 * reads. Expanding or collapsing a single node splices its descendants into or out of that list in
 * place and fires an insert or delete event plus an update. Bulk expand and collapse only set
 * flags on nodes, then rebuild the whole list. Many changes are wrapped in beginChange/endChange
 * so TableChangeListeners get matching start and end events, and expansion state can be saved as
 * TreePaths and applied again.
 */
package app.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

import app.sort.ColumnFilter;

import app.render.CellRenderer;
import app.collection.BatchList;
import layout.store.ComponentUtils;

/**
 * Rows that are MutableFilterModel or ParentNode act as branches and all other rows act as leaves.
 */
public abstract class NodeTableModel<T extends TableRow> extends AbstractTableModel implements CellProvider, HierarchicalTableModel<T>, ChangeListenerRegistry, ColumnInfo {
	
	private static final long serialVersionUID = 6479508210097994269L;
	/**
	 * Holds the flattened rows that are shown; every row index in this model refers to a position
	 * in this list.
	 */
	private List<T> rows;
	/**
	 * Created on first use by getRoot, so createRootNode decides its type.
	 */
	private MutableFilterModel root;
	private boolean rootVisible = true;
	protected boolean autoRebuild = false;
	private boolean dirty = false;
	/**
	 * Reported by isEmpty.
	 */
	private transient boolean updating = false; 
	private CellStyleFactory cellStyler;
	

	/**
	 * Both constructors call setRootChildren, so rows is never null after construction; that call
	 * also reaches getRoot, which means an overriding createRootNode runs before subclass fields
	 * are initialised.
	 */
	public NodeTableModel() {
		setRootChildren(new ArrayList<T>());
	}
	
	public NodeTableModel(List<? extends T> rows) {
		setRootChildren(rows);
	}
	
	
	/**
	 * A null list becomes an empty one. Each row is given the root as its parent before the root
	 * takes the list.
	 */
	public void setRootChildren(List<? extends T> rows) {
		List<? extends T> r = rows;
		if (r == null)
			r = new ArrayList<>();
		for (T t : r) {
			t.setParentNode((MutableFilterModel)getRoot());
		}
		((MutableFilterModel)getRoot()).setChildren(r);
		
		int token = beginChange(true);
		try {
			// Rebuilds from what the root now holds, not from the argument directly.
			this.rows = buildRows(getRootChildren());
			fireTableDataChanged();
		} finally {
			endChange(token);
		}
	}
	
	/**
	 * Example: root children [A, B], where A is an expanded, selectable MutableFilterModel with
	 * children a1 and a2, give [A, a1, a2, B]. A plain row adds only itself.
	 */
	protected List<T> buildRows(List<? extends T> source) {
		final List<T> fr = newRowList();
		if (source != null) {
			for (T row : source) {
				if (row instanceof MutableFilterModel) {
					MutableFilterModel p = (MutableFilterModel)row;
					collectRows(fr, p);
				} else {
					addRow(fr, row);
				}
			}
		}
		return fr;
	}
	
	/**
	 * A subclass may return a BatchList here; notifyAdded and notifyRemoved then wrap in-place
	 * splices in beginBatch/endBatch.
	 */
	protected List<T> newRowList() {
		return new Vector<>();
	}
	
	@Override
	public void expandAll() {
		// Sets no expanded flags; it only rebuilds the flat list from the current flags and fires
		// a full data change.
		rebuild(true, false);
	}
	
	/**
	 * With fire false, the list is replaced and no listener is told. With compound true, the
	 * full-table event is sent inside a CompoundTableModelEvent. Null root children leave rows as
	 * they are.
	 */
	void rebuild(boolean fire, boolean compound) {
		if (getRootChildren() != null) {
			if (fire) {
				int token = beginChange(true);
				try {
					rows = buildRows(getRootChildren());
					if (compound) {
						CompoundTableModelEvent ev = createChangeSet();
						ev.add(new TableModelEvent(this));
						CompoundTableModelEvent.fireCompound(this, ev);
					} else {
						fireTableDataChanged();
					}
				} finally {
					endChange(token);
				}
				return;
			}
			// without notification the rows are only rebuilt
			rows = buildRows(getRootChildren());
		}
	}
	
	// rows for which this returns true are left out of the flattened rows
	protected boolean shouldDescend(T r) {
		return false;
	}
	
	/**
	 * Adds p first, so the list size minus one is the number of descendants shown;
	 * applyNodeExpanded relies on this. Children are walked only when p is both expanded and
	 * selectable, and a child skipped through shouldDescend takes its whole subtree with it.
	 */
	void collectRows(List<T> fr, MutableFilterModel p) {
		fr.add((T)p);
		if (p.isExpanded() && p.isSelectable()) {
			for (int i = 0, total = getChildCount((Object)p); i < total; i++) {
				TableRow r = (TableRow)getValueAt2((Object)p, i);
				if (r != null) {
					boolean b = shouldDescend((T)r);
					if (b)
						continue;
					if (r instanceof MutableFilterModel) {
						collectRows(fr, (MutableFilterModel)r);
					} else {
						addRow(fr, (T)r);
					}
				}
			}
		}
	}
	
	private void addRow(List<T> fr, T r) {
		fr.add(r);
	}
	
	/**
	 * Any visible descendant rows are deleted from the table and the node is collapsed before the
	 * children are replaced, so re-expanding it after endChange inserts rows for the new children.
	 */
	public void setNodeChildren(T root, List<? extends T> children) {
		// A row that is not a ParentNode is ignored.
		if (root instanceof ParentNode) {
			ParentNode p = (ParentNode)root;
			boolean expanded = false;
			int token = beginChange(true);
			try {
				int index = indexOfRow(root);
				if (p.isExpanded()) {
					expanded = true;
					// The deleted range starts just below the node, so the node's own row is not
					// counted.
					int size = p.getVisibleCount() - 1;
					// With notify false, the descendant rows leave the list without a compound
					// event; the explicit fireTableRowsDeleted below reports them instead.
					applyNodeExpanded((MutableFilterModel)p, false, false);
					p.setExpanded(false);
					if (size > 0)
						fireTableRowsDeleted(index + 1, index + size);
				}
				p.clearChildren();
				p.setChildren(children);
			} finally {
				endChange(token);
			}
			// Expanding again after endChange runs in its own change bracket and fires inserts for
			// the new children.
			if (expanded) {
				setRowListener((MutableFilterModel)p, true);
			}
		}
	}
	
	
	public void addChild(T parent, T child) {
		insertChild(parent, -1, child);
	}
	
	/**
	 * Only the ParentNode changes. The flat rows are not rebuilt and no event fires here. The
	 * meaning of -1, which addChild passes, is left to ParentNode.insertChild.
	 */
	public void insertChild(T parent, int i, T child) {
		if (parent instanceof ParentNode) {
			ParentNode p = (ParentNode)parent;
			p.insertChild(i, child);
		}
	}
	
	public void addRootChild(T child) {
		insertChild((T)getRoot(), -1, child);
	}
	
	public void insertRow(int i, T row) {
		insertRowAt(i, row, false);
	}
	
	/**
	 * idx is a flat row index, and the new row becomes a sibling of the row there: before it when
	 * c is true, after it otherwise. -1 means the first row when c is true and the last row
	 * otherwise. Example: rows [A, a1, B] and insertRowAt(1, x, false) give parent A and k = 0, so
	 * x goes in at child index 1 of A.
	 */
	public void insertRowAt(int idx, T row, boolean c) {
		int token = beginChange(true);
		try {
			if (getRowCount() == 0) {
				idx = 0;
			}
			if (idx == -1) {
				if (c) {
					idx = 0;
				} else idx = getRowCount() - 1;
			}
			T r = getNodeAt(idx);
			ParentNode p;
			// An empty table leaves r null, so the row is placed in the root at whatever position
			// childIndex(null) returns.
			if (r == null) {
				p = (ParentNode)getRoot();
			} else {
				p = r.getParentNode();
				// A row with no parent ends without change, and the finally block still sends the
				// end event.
				if (p == null)
					return;
			}
			int k = p.childIndex(r);
			if (c) {
				p.insertChild(k, row);
			} else p.insertChild(k + 1, row);
		} finally {
			endChange(token);
		}
	}
	
	public void appendChildren(T parent, List<? extends T> children) {
		insertChildren(parent, -1, children);
	}
	
	@Override
	public void insertChildren(T parent, int i, List<? extends T> children) {
		if (parent instanceof ParentNode) {
			ParentNode p = (ParentNode)parent;
			p.insertChildren(i, children);
		}
	}
	
	public void addRootChildren(List<? extends T> children) {
		insertChildren((T)getRoot(), -1, children);
	}
	
	public void insertRows(int i, List<? extends T> children) {
		insertRowsAt(i, children, false);
	}
	
	/**
	 * Picks the position exactly as insertRowAt does, but sends no change events.
	 */
	public void insertRowsAt(int idx, List<? extends T> children, boolean c) {
		if (getRowCount() == 0) {
			idx = 0;
		}
		if (idx == -1) {
			if (c) {
				idx = 0;
			} else idx = getRowCount() - 1;
		}
		T r = getNodeAt(idx);
		ParentNode p;
		if (r == null) {
			p = (ParentNode)getRoot();
		} else {
			p = r.getParentNode();
			if (p == null)
				return;
		}
		int k = p.childIndex(r);
		if (c) {
			p.insertChildren(k, children);
		} else p.insertChildren(k + 1, children);
	}
	
	
	/**
	 * A null row, or a row with no parent, changes nothing, but listeners still get a start and an
	 * end event.
	 */
	public void removeNode(T row) {
		int token = beginChange(true);
		try {
			if (row != null) {
				ParentNode pt = row.getParentNode();
				if (pt != null) {
					pt = row.getParentNode();
					pt.removeChild(row);
				}
			}
		} finally {
			endChange(token);
		}
	}
	
	@Override
	public void removeRow(int row) {
		// An index outside the rows gives null and is ignored.
		T r = getNodeAt(row);
		if (r != null) {
			removeNode(r);
		}
	}
	
	public void moveUp(T r) {
		if (r == null)
			return;
		ParentNode p = r.getParentNode();
		if (p == null)
			return;
		p = r.getParentNode();
		p.isChildVisible(r);
	}
	
	public void moveDown(T r) {
		if (r == null)
			return;
		ParentNode p = r.getParentNode();
		if (p == null)
			return;
		p = r.getParentNode();
		p.isChildSelected(r);
	}
	
	
	public List<T> getRows() {
		if (rows == null) {
			// Reached only while rows is null; getRowCount and indexOfRow check for null and do
			// not throw.
			throw new IllegalStateException("Please call setOriginalRows(List rows) to populate the data first.");
		}
		return rows;
	}
	
	public boolean hasRows() {
		return rows != null;
	}
	
	
	public List<T> getRootChildren() {
		return (List<T>)((MutableFilterModel)getRoot()).getChildren();
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		TableRow r = (TableRow)getNodeAt(rowIndex);
		if (r == null)
			return;
		r.setValueAt2(value, columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		TableRow r = (TableRow)getNodeAt(rowIndex);
		if (r == null)
			return false;
		boolean b = r.isCellEditable(columnIndex);
		if (b) {
			return true;
		}
		return false;
	}

	@Override
	public int getRowCount() {
		if (rows == null)
			return 0;
		return getRows().size();
	}
	
	/**
	 * With checkExpanded true, every child of a selectable node is counted whether or not that
	 * node is expanded, and shouldDescend is not applied. The total equals the size of
	 * getRows(true).
	 */
	public int countVisibleRows(boolean checkExpanded) {
		int count = 0;
		if (!checkExpanded)
			return getRowCount();
		List<T> fr = getRootChildren();
		for (T t : fr) {
			count += countNodeRows(t);
		}
		return count;
	}
	
	private int countNodeRows(T row) {
		int count = 1;
		if (row instanceof ParentNode) {
			if (((ParentNode)row).isSelectable()) {
				for (int i = 0; i < ((ParentNode)row).getChildCount(); i++) {
					T t2 = (T)((ParentNode)row).getChild(i);
					count += countNodeRows(t2);
				}
			}
		}
		return count;
	}
	
	

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final TableRow r = (TableRow)getNodeAt(rowIndex);
		if (r == null) {
			// Row indexes outside the list show "-" in every column.
			return "-";
		}
		Object v = r.getValueAt(columnIndex);
		return v;
	}
	
	@Override
	public T getNodeAt(int row) {
		// Negative or too-large indexes give null rather than an exception.
		if (row < 0)
			return null;
		if (row < getRows().size()) {
			T f = getRows().get(row);
			return f;
		}
		return null;
	}
	
	@Override
	public int indexOfNode(T node) {
		return indexOfRow(node);
	}

	@Override
	public int indexOfRow(Object row) {
		if (row != null) {
			if (rows == null)
				return -1;
			int v = getRows().indexOf(row);
			return v;
		}
		return -1;
	}
	
	
	
	/**
	 * Each node on the path is expanded from the outermost inward, and each runs in its own change
	 * bracket with its own events.
	 */
	public void expandPath(TreePath path) {
		setPathExpanded(path, true);
	}

	/**
	 * Handling the parent path first places ancestor rows in the list before their descendants are
	 * looked up. The second argument becomes applyNodeExpanded's notify flag, not the expand
	 * direction. Path components that are not MutableFilterModel are skipped.
	 */
	private void setPathExpanded(TreePath path, boolean expand) {
		if (path == null)
			return;
		if (path.getParentPath() != null)
			setPathExpanded(path.getParentPath(), expand);
		if (!(path.getLastPathComponent() instanceof MutableFilterModel)) {
			return;
		}
		MutableFilterModel n = (MutableFilterModel)path.getLastPathComponent();
		applyNodeExpanded(n, true, expand);
	}
	
	
	protected CompoundTableModelEvent createChangeSet() {
		return new CompoundTableModelEvent(this);
	}
	
	@Override
	public void setRowListener(MutableFilterModel r, boolean expand) {
		applyNodeExpanded(r, expand, true);
	}
	
	
	/**
	 * A node that is not among the shown rows, such as one under a collapsed ancestor, only has
	 * its flag set and then gets a full rebuild. Otherwise only the affected rows change. Example:
	 * expanding the node at row 4 with three children shown inserts them at rows 5 to 7 and
	 * records an INSERT for rows 5 to 7.
	 */
	private void applyNodeExpanded(MutableFilterModel node, boolean expand, boolean notify) {
		if (!node.isExpandable())
			return;
		final int in = indexOfRow((T)node);
		if (in == -1) {
			node.setExpanded(expand);
			rebuild(notify, false);
			return;
		}
		int token = 0;
		// token stays 0 when notify is false, because no change bracket is opened.
		if (notify)
			token = beginChange(true);
		try {
			final CompoundTableModelEvent ev = createChangeSet();
			if (!node.isExpanded() && expand) {
				node.setExpanded(true);
				final List<T> fr = new ArrayList<>();
				// Called after the flag is set, so the children are included.
				collectRows(fr, node);
				final int count = fr.size() - 1;
				// Nothing to insert, so only the node's row is refreshed. super skips the range
				// widening in fireTableRowsUpdated, and this fires even when notify is false.
				if (count == 0) {
					super.fireTableRowsUpdated(in, in);
					return;
				}
				// Wraps the splice so a BatchList row store can treat it as one batch.
				notifyAdded(1, in + 1, fr.size());
				int k = 1;
				for (int i = k; i < fr.size(); i++) {
					final T r = fr.get(i);
					// i starts at 1 because fr[0] is the node itself, which already sits at in;
					// the descendants therefore go to in+1 onward, in order.
					getRows().add(i + in, r);
				}
				notifyRemoved(1, in + 1, fr.size());
				final CompoundTableModelEvent child = new CompoundTableModelEvent(this, in + 1, in + count, -1, TableModelEvent.INSERT);
				ev.add(child);
				ev.setCompoundEvent(child);
				fr.clear();
			} else if (node.isExpanded() && !expand) {
				final List<T> fr = new ArrayList<>();
				// Called before the flag is cleared, so it counts the rows currently shown under
				// the node.
				collectRows(fr, node);
				final int count = fr.size() - 1;
				node.setExpanded(false);
				if (count == 0) {
					super.fireTableRowsUpdated(in, in);
					return;
				}
				notifyAdded(-1, in + 1, count);
				for (int i = 0; i < count; i++) {
					// Each removal shifts the next descendant up into in+1.
					getRows().remove(in + 1);
				}
				notifyRemoved(-1, in + 1, count);
				final CompoundTableModelEvent child = new CompoundTableModelEvent(this, in + 1, in + count, -1, TableModelEvent.DELETE);
				ev.add(child);
				ev.setCompoundEvent(child);
			}
			// The node's own row is refreshed as well. If the node was already in the requested
			// state, this is the only event.
			ev.add(new TableModelEvent(this, in, in, -1, TableModelEvent.UPDATE));
			if (notify) {
				CompoundTableModelEvent.fireCompound(this, ev);
			}
		} finally {
			if (notify)
				endChange(token);
		}
	}
	
	protected void notifyRemoved(int mode, int firstRow, int lastRow) {
		if (!(getRows() instanceof BatchList))
			return;
		((BatchList)getRows()).endBatch();
	}
	
	protected void notifyAdded(int mode, int firstRow, int lastRow) {
		if (!(getRows() instanceof BatchList))
			return;
		((BatchList)getRows()).beginBatch();
	}
	
	/**
	 * Widens the range upward to the outermost shown ancestor below the root, and downward by
	 * following last children through selectable nodes while they are shown. Example: with rows
	 * [A, a1, a2, B] and A expanded, (1, 1) becomes {0, 1}. Every index in the range must name an
	 * existing row.
	 */
	protected int[] computeUpdateRange(int firstRow, int lastRow) {
		int start = firstRow;
		int end = lastRow;
		for (int i = firstRow; i <= lastRow; i++) {
			T row = getNodeAt(i);
			ParentNode p = row.getParentNode();
			int index = indexOfRow((T)p);
			while (p != null && p != getRoot() && index != -1) {
				row = (T)p;
				p = p.getParentNode();
				index = indexOfRow((T)p);
			}
			final int rowIndex = indexOfRow(row);
			if (rowIndex < start) {
				start = indexOfRow(row);
			}
			if (row instanceof ParentNode) {
				row = getNodeAt(i);
				int idx = indexOfRow(row);
				while ((row instanceof ParentNode) && ((ParentNode)row).isSelectable() && idx != -1) {
					int count = ((ParentNode)row).getChildCount();
					if (count <= 0)
						break;
					row = (T)((ParentNode)row).getChild(count - 1);
					idx = indexOfRow(row);
				}
				final int rw = indexOfRow(row);
				if (rw > end) {
					end = indexOfRow(row);
				}
			}
		}
		return new int[] {start, end};
	}
	
	
	@Override
	public void fireTableRowsUpdated(int firstRow, int lastRow) {
		int[] update = computeUpdateRange(firstRow, lastRow);
		if (update == null)
			return;
		if (update.length != 2)
			return;
		final int a = update[0];
		super.fireTableRowsUpdated(a, update[1]);
	}

	
	@Override
	public void collapseAll() {
		// Collapses every shown node and the nodes one and two levels below it, then rebuilds with
		// a compound event.
		collapseNodes(getRows(), true);
	}
	
	@Override
	public void selectAll() {
		// Expands the root's children one level and rebuilds.
		expandNodes(getRootChildren(), false);
	}
	
	@Override
	public void clearSelection() {
		// Expands each shown node one level and rebuilds.
		expandNodes(getRows(), false);
	}
	
	public void expandNodes(List<? extends T> list, boolean recurse) {
		expandNodesRecursive(list, recurse, true, true);
	}

	/**
	 * Only expandable, selectable child nodes of a selectable n are flagged. Recursive calls pass
	 * p as false, so only the outermost call rebuilds.
	 */
	private void expandNode(ParentNode n, boolean recurse, boolean p) {
		if (n == null)
			return;
		if (!n.isSelectable())
			return;
		for (int i = 0; i < n.getChildCount(); i++) {
			TableRow r = (TableRow)n.getChild(i);
			if (!(r instanceof ParentNode))
				continue;
			if (!((ParentNode)r).isExpandable())
				continue;
			if (!((ParentNode)r).isSelectable())
				continue;
			((ParentNode)r).setExpanded(true);
			if (recurse)
				expandNode((ParentNode)r, true, false);
		}
		if (p) {
			rebuild(true, true);
		}
	}
	
	/**
	 * Flags are set on the nodes directly and rows catches up only at the rebuild; with p false,
	 * the caller must rebuild.
	 */
	void expandNodesRecursive(List<? extends T> list, boolean recurse, boolean p, boolean fire) {
		if (list == null)
			return;
		for (T r : list) {
			if (!(r instanceof ParentNode))
				continue;
			if (!((ParentNode)r).isExpandable())
				continue;
			if (!((ParentNode)r).isSelectable())
				continue;
			((ParentNode)r).setExpanded(true);
			if (recurse) {
				expandNode((ParentNode)r, true, false);
			}
		}
		if (p) {
			rebuild(fire, true);
		}
	}
	
	
	@Override
	public void sortRows() {
		// Does the same as collapseAll.
		collapseNodes(getRows(), true);
	}
	
	@Override
	public void refreshRows() {
		// Collapses each root child itself, leaves its children's flags as they are, and rebuilds.
		collapseNodesRecursive(getRootChildren(), true, false, true);
	}
	
	public void collapseRows() {
		// A shown node is collapsed only if none of its direct children is expanded.
		collapseNodes(getRows(), false);
	}
	
	public void collapseNodes(List<? extends T> list, boolean deep) {
		collapseNodesRecursive(list, false, deep, true);
	}
	
	/**
	 * n must not be null. Its children are flagged without checking whether n itself is
	 * selectable.
	 */
	private void collapseNode(ParentNode n, boolean recurse, boolean p) {
		for (int i = 0; i < n.getChildCount(); i++) {
			TableRow r = (TableRow)n.getChild(i);
			if (!(r instanceof ParentNode))
				continue;
			if (!((ParentNode)r).isExpandable())
				continue;
			if (!((ParentNode)r).isSelectable())
				continue;
			((ParentNode)r).setExpanded(false);
			if (recurse)
				collapseNode((ParentNode)r, false, false);
		}
		if (p) {
			rebuild(true, true);
		}
	}

	/**
	 * list must not be null. Example: A is expanded with an expanded child a1, and both are shown.
	 * collapseRows keeps A expanded because a1 is expanded, then collapses a1 when it reaches it.
	 */
	void collapseNodesRecursive(List<? extends T> list, boolean recurse, boolean p, boolean refresh) {
		for (T r : list) {
			if (!(r instanceof ParentNode))
				continue;
			if (!((ParentNode)r).isExpandable())
				continue;
			if (!((ParentNode)r).isSelectable())
				continue;
			boolean collapseChildren;
			if (recurse || p) {
				((ParentNode)r).setExpanded(false);
				collapseChildren = p;
			} else {
				// nodes with an expanded child stay expanded
				if (!hasExpandedChild(r))
					((ParentNode)r).setExpanded(false);
				collapseChildren = p;
			}
			if (collapseChildren) {
				collapseNode((ParentNode)r, false, false);
			}
		}
		if (refresh) {
			rebuild(true, true);
		}
	}
	
	/**
	 * Looks only at direct children.
	 */
	private boolean hasExpandedChild(Object p) {
		for (int i = 0, total = getChildCount(p); i < total; i++) {
			Object r = getValueAt2(p, i);
			if (!(r instanceof ParentNode))
				continue;
			if (((ParentNode)r).isExpanded())
				return true;
		}
		return false;
	}
	
	
	
	@Override
	public CellRenderer getCellMeta(int rowIndex, int columnIndex) {
		final TableRow row = (TableRow)getNodeAt(rowIndex);
		if (row == null)
			return null;
		return row.getRendererAt(columnIndex);
	}

	@Override
	public EditorContext getCellType(int rowIndex, int columnIndex) {
		final TableRow row = (TableRow)getNodeAt(rowIndex);
		if (row == null)
			return null;
		return row.getEditorAt(columnIndex);
	}
	
	@Override
	public Class<?> getCellClass(int rowIndex, int columnIndex) {
		// The row's own class wins, and the column class is the fallback.
		final TableRow row = (TableRow)getNodeAt(rowIndex);
		if (row == null) {
			Class<?> c = getColumnClass(columnIndex);
			return c;
		}
		Class<?> c = row.getCellClassAt(columnIndex);
		if (c != null)
			return c;
		return getColumnClass(columnIndex);
	}
	
	
	
	@Override
	public Object getRoot() {
		if (root == null)
			root = createRootNode();
		return root;
	}
	
	protected MutableFilterModel createRootNode() {
		// The root receives this model. Override to supply a different root node.
		return new ItemTableModel(this);
	}

	@Override
	public Object getValueAt2(Object p, int childIndex) {
		if (p instanceof ParentNode) {
			return ((ParentNode)p).getChild(childIndex);
		}
		return null;
	}

	@Override
	public int getChildCount(Object p) {
		if (p instanceof ParentNode) {
			return ((ParentNode)p).getChildCount();
		}
		return 0;
	}
	
	/**
	 * Returns 0, not -1, when parent is not a ParentNode.
	 */
	public int indexOfChild(Object parent, Object child) {
		if (parent instanceof ParentNode) {
			return ((ParentNode)parent).childIndex(child);
		}
		return 0;
	}
	
	/**
	 * Decided by type alone, so a ParentNode with no children is not a leaf.
	 */
	public boolean isLeaf(Object p) {
		return !(p instanceof ParentNode);
	}

	
	public boolean isRootVisible() {
		return rootVisible;
	}

	public void setRootVisible(boolean rootVisible) {
		this.rootVisible = rootVisible;
	}
	
	public void setAutoRebuild(boolean autoRebuild) {
		this.autoRebuild = autoRebuild;
		// Rebuilds and fires a full data change whether or not the flag changed.
		expandAll();
	}
	
	public boolean isAutoRebuild() {
		return autoRebuild;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	
	public int getIndentLevel(int row) {
		return 0;
	}
	
	public int getNodeDepth(int row) {
		return 0;
	}
	
	
	@Override
	public List<T> getRows(boolean omitCollapsed) {
		if (!omitCollapsed)
			return getRows();
		final List<T> fr = new ArrayList<>();
		List<T> k = getRootChildren();
		for (T t : k) {
			flattenInto(fr, t);
		}
		return fr;
	}
	
	private void flattenInto(List<T> fr, T root) {
		fr.add(root);
		if (!(root instanceof ParentNode)) {
			return;
		}
		if (!((ParentNode)root).isSelectable())
			return;
		for (int i = 0; i < ((ParentNode)root).getChildCount(); i++) {
			T r = (T)((ParentNode)root).getChild(i);
			flattenInto(fr, r);
		}
	}
	
	
	@Override
	public boolean isEmpty() {
		return updating;
	}
	
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}
	
	/**
	 * Returns null when there is no factory, when the row index is out of range, or when the
	 * factory returns null.
	 */
	protected CellStyle getCellStyle(int rowIndex, int columnIndex) {
		final CellStyleFactory f = getCellStyler();
		if (f == null)
			return null;
		final TableRow row = (TableRow)getNodeAt(rowIndex);
		if (row == null)
			return null;
		CellStyle style = f.createEditor(row, rowIndex, columnIndex);
		if (style != null)
			return style;
		return null;
	}


	public CellStyleFactory getCellStyler() {
		return cellStyler;
	}


	public void setCellStyler(CellStyleFactory cellStyler) {
		this.cellStyler = cellStyler;
	}
	
	
	// collects the paths of the expanded nodes, following expanded children downwards
	@Override
	public Map<Object, Boolean> getRowStates() {
		final Map<Object, Boolean> fr = new HashMap<>();
		final List<T> rows = getRows();
		final Map<Object, SnapshotList<ParentNode>> info = new HashMap<>();
		int i = 0;
		while (i < rows.size()) {
			final TableRow row = rows.get(i);
			SnapshotList<ParentNode> nodes = info.get(row.getParentNode());
			if (nodes == null) {
				nodes = new SnapshotList<>(this);
			} else nodes = nodes.snapshot();
			// Leaves and collapsed nodes advance one row at a time.
			if (!(row instanceof ParentNode) || !((ParentNode)row).isExpanded()) {
				i++;
				continue;
			}
			nodes.add((ParentNode)row);
			info.put((ParentNode)row, nodes.snapshot());
			TableRow r = row;
			while (true) {
				if (((ParentNode)r).isExpanded()) {
					int c = ((ParentNode)r).getChildCount();
					int k = 0;
					while (k < c) {
						TableRow p = (TableRow)((ParentNode)r).getChild(k);
						if ((p instanceof ParentNode) && ((ParentNode)p).isExpanded()) {
							nodes.add((ParentNode)p);
							info.put((ParentNode)p, nodes.snapshot());
							r = p;
							break;
						}
						k++;
					}
					// An expanded child was found, so the walk goes one level deeper from it.
					if (k < c)
						continue;
				}
				break;
			}
			if (((ParentNode)r).isExpanded()) {
				TreePath path;
				if (nodes.size() <= 1) {
					path = new TreePath(r);
				} else path = new TreePath(nodes.toArray());
				fr.put(path, true);
			}
			// Jumps past r and the rows counted under it. If that does not move forward, i still
			// advances by one so the loop ends.
			int count = indexOfRow((T)r) + TreeTableRows.countVisibleChildren(this, r, false, false);
			if (count > i) {
				i = count;
			} else i += 1;
		}
		info.clear();
		return fr;
	}

	@Override
	public void setRowStates(Map<Object, Boolean> states) {
		if (states == null)
			return;
		CompoundTableModelEvent ev = createChangeSet();
		collapseNodesRecursive(getRows(), false, true, false);
		rows = buildRows(getRootChildren());
		ev.add(new TableModelEvent(this));
		Iterator<Object> i = states.keySet().iterator();
		while (i.hasNext()) {
			Object o = i.next();
			TreePath p = (TreePath)o;
			setPathExpanded(p, false);
		}
		CompoundTableModelEvent.fireCompound(this, ev);
	}
	
	
	@Override
	public void addChangeListener(TableChangeListener l) {
		// Adding the same listener again has no effect.
		if (ComponentUtils.containsListener(listenerList, TableChangeListener.class, l))
			return;
		listenerList.add(TableChangeListener.class, l);
	}
	

	@Override
	public void removeChangeListener(TableChangeListener l) {
		listenerList.remove(TableChangeListener.class, l);
	}
	
	
	// listeners get kind 0 when a change starts and kind 1 when it ends
	protected int beginChange(boolean autoWrite) {
		TableChangeListener[] ls = getListeners(TableChangeListener.class);
		int token = Double.valueOf(Math.random() * 10000D).intValue();
		
		for (TableChangeListener l : ls) {
			TableChangeEvent ev = new TableChangeEvent(this, 0, token, false, autoWrite);
			l.onTableChange(ev);
		}
		
		return token;
	}
	
	/**
	 * The end event always has autoWrite set to false.
	 */
	protected void endChange(int token) {
		TableChangeListener[] ls = getListeners(TableChangeListener.class);
		
		for (TableChangeListener l : ls) {
			TableChangeEvent ev = new TableChangeEvent(this, 1, token, false, false);
			l.onTableChange(ev);
		}
	}
	
	
	@Override
	public TableChangeListener[] getChangeListeners() {
		return new TableChangeListener[] {};
	}


	@Override
	public int getGroupId(int col) {
		// zero by default; override to place the column in a group.
		return 0;
	}

	@Override
	public int getSubgroupId(int col) {
		// zero by default; override to place the column in a subgroup.
		return 0;
	}

	/** Rows compare with the default comparators. */
	@Override
	public ColumnFilter createRenderer(javax.swing.table.TableModel model, int col) {
		return ColumnFilter.DEFAULT;
	}
}
