package app.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import app.sort.ComparatorFactory;


/**
 * Groups the rows of a source table model into a tree: each group column adds a level of
 * CellList group rows, one per distinct value (in the order the values first appear), holding
 * the values of the group columns down to its level; the source rows hang below the deepest
 * level as RowIndex leaves. The view columns are the source columns, after one expander column
 * when the tree is expandable. Any change of the source rebuilds the tree.
 */
@SuppressWarnings("serial")
public class RowModel extends NodeTableModel<TableRow> implements DelegatingModel, TableModelListener {

	private final TableModel source;
	private final List<Integer> groupColumns = new ArrayList<>();
	private boolean treeMode = true;
	private boolean expandable;
	private boolean sorted;
	private boolean labelled = true;
	private boolean tracking;
	private boolean stale;
	private final List<Integer> sortColumns = new ArrayList<>();

	public RowModel(TableModel source) {
		this.source = source;
		source.addTableModelListener(this);
		rebuildTree();
	}

	@Override
	public TableModel getSourceModel() {
		return source;
	}

	/** The grouped table model (the source). */
	public TableModel getTableModel() {
		return source;
	}

	/** Groups by the given source columns, outermost first. */
	public void setGroupColumns(int... columns) {
		groupColumns.clear();
		for (int c : columns)
			groupColumns.add(c);
		rebuildTree();
		fireTableStructureChanged();
	}

	public int getGroupCount() {
		return groupColumns.size();
	}

	/** The source column of a group level. */
	public int getSourceIndex(int group) {
		return groupColumns.get(group);
	}

	/** How many group rows the given level has. */
	public int getGroupSize(int group) {
		List<TableRow> level = new ArrayList<>(getRootChildren());
		for (int depth = 0; depth < group; depth++) {
			List<TableRow> next = new ArrayList<>();
			for (TableRow r : level)
				if (r instanceof CellList)
					for (Object c : ((CellList) r).getChildren())
						next.add((TableRow) c);
			level = next;
		}
		int n = 0;
		for (TableRow r : level)
			if (r instanceof CellList)
				n++;
		return n;
	}

	public boolean isGrouped() {
		return !groupColumns.isEmpty();
	}

	/** Group rows show their values in the tree (else a group row's cell is the row itself). */
	public boolean isTreeMode() {
		return treeMode;
	}

	public void setTreeMode(boolean treeMode) {
		this.treeMode = treeMode;
		fireTableDataChanged();
	}

	/** Column 0 is an expander column before the source columns. */
	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
		fireTableStructureChanged();
	}

	/** Group rows look their cells up by source column rather than through getRowIndex. */
	public boolean isSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
		fireTableDataChanged();
	}

	/** A group row's text names each of its columns, not only its own level's. */
	public boolean isLabelled() {
		return labelled;
	}

	public void setLabelled(boolean labelled) {
		this.labelled = labelled;
	}

	/** The table keeps the selected row's node selected across rebuilds. */
	public boolean isTracking() {
		return tracking;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	/** The source column shown at a view column (-1 for the expander column). */
	public int getRowIndex(int column) {
		return column - (expandable ? 1 : 0);
	}

	/** How the values of a source column compare (by the column's class). */
	public Comparator<Object> getColumnComparator(int column) {
		return ComparatorFactory.forClass(source.getColumnClass(column));
	}

	/** The source column shown at a view column (-1 for the expander column). */
	public int getModelIndex(int column) {
		return getRowIndex(column);
	}

	/** How many source columns the rows are sorted by. */
	public int getSortColumnCount() {
		return sortColumns.size();
	}

	/** The source column at a position of the sort order (0 sorts first). */
	public int getColumnAt(int index) {
		return sortColumns.get(index);
	}

	/** Sorts by the source column of the given view column first, before the other sort columns. */
	public void setSortColumn(int column) {
		Integer c = getModelIndex(column);
		if (c < 0)
			return;
		sortColumns.remove(c);
		sortColumns.add(0, c);
	}

	/** Moves the sort column at a position one place earlier in the sort order. */
	public void increaseSort(int index) {
		if (index > 0 && index < sortColumns.size()) {
			sortColumns.add(index - 1, sortColumns.remove(index));
			applySort();
		}
	}

	/** Moves the sort column at a position one place later in the sort order. */
	public void decreaseSort(int index) {
		if (index >= 0 && index < sortColumns.size() - 1) {
			sortColumns.add(index + 1, sortColumns.remove(index));
			applySort();
		}
	}

	/** Rebuilds the tree with each level's rows in the sort columns' order. */
	public void applySort() {
		rebuildTree();
		fireTableDataChanged();
	}

	public TableRow getNode(int row) {
		return getNodeAt(row);
	}

	public int indexOf(Object row) {
		return indexOfRow(row);
	}

	/** Rebuilds the tree when the source changed since the last build. */
	public void refresh() {
		if (stale)
			rebuildTree();
	}

	/** Builds the tree again from the source rows. */
	@Override
	public void resetRows() {
		rebuildTree();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		stale = true;
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			rebuildTree();
			fireTableStructureChanged();
		} else {
			rebuildTree();
		}
	}

	private void rebuildTree() {
		stale = false;
		List<TableRow> top = new ArrayList<>();
		for (int row = 0; row < source.getRowCount(); row++) {
			List<TableRow> level = top;
			CellList parent = null;
			for (int depth = 0; depth < groupColumns.size(); depth++) {
				int column = groupColumns.get(depth);
				Object value = source.getValueAt(row, column);
				CellList group = null;
				for (TableRow r : level)
					if (r instanceof CellList && Objects.equals(((CellList) r).getValue(depth), value)) {
						group = (CellList) r;
						break;
					}
				if (group == null) {
					group = new CellList();
					if (parent != null)
						for (int i = 0; i < parent.size(); i++)
							group.addValue(parent.getEntryColumn(i), parent.getValue(i));
					group.addValue(column, value);
					group.setChildren(new ArrayList<TableRow>());
					if (parent != null)
						group.setParentNode(parent);
					level.add(group);
				}
				parent = group;
				level = childList(group);
			}
			RowIndex leaf = new RowIndex(row);
			if (parent != null)
				leaf.setParentNode(parent);
			level.add(leaf);
		}
		sortLevel(top);
		setRootChildren(top);
	}

	/**
	 * Sorts the rows of a level (children first) by the sort columns; a group row compares by its
	 * first row after its own sort, the source rows by their values. Equal rows keep their order.
	 */
	private void sortLevel(List<TableRow> level) {
		if (sortColumns.isEmpty())
			return;
		for (TableRow r : level)
			if (r instanceof CellList)
				sortLevel(childList((CellList) r));
		level.sort((a, b) -> {
			int rowA = firstSourceRow(a), rowB = firstSourceRow(b);
			if (rowA < 0 || rowB < 0)
				return Integer.compare(rowA, rowB);
			for (int column : sortColumns) {
				int c = getColumnComparator(column).compare(source.getValueAt(rowA, column), source.getValueAt(rowB, column));
				if (c != 0)
					return c;
			}
			return 0;
		});
	}

	private static int firstSourceRow(TableRow r) {
		while (r instanceof CellList) {
			List<TableRow> children = childList((CellList) r);
			if (children.isEmpty())
				return -1;
			r = children.get(0);
		}
		return r instanceof RowIndex ? ((RowIndex) r).getIndex() : -1;
	}

	@SuppressWarnings("unchecked")
	private static List<TableRow> childList(CellList group) {
		return (List<TableRow>) group.getChildren();
	}

	/** The group id of the source column shown at a view column (0 for the expander or a plain source). */
	@Override
	public int getGroupId(int column) {
		int c = getRowIndex(column);
		return c >= 0 && source instanceof ColumnInfo ? ((ColumnInfo) source).getGroupId(c) : 0;
	}

	@Override
	public int getSubgroupId(int column) {
		int c = getRowIndex(column);
		return c >= 0 && source instanceof ColumnInfo ? ((ColumnInfo) source).getSubgroupId(c) : 0;
	}

	@Override
	public int getColumnCount() {
		return source.getColumnCount() + (expandable ? 1 : 0);
	}

	@Override
	public String getColumnName(int column) {
		int c = getRowIndex(column);
		return c < 0 ? "" : source.getColumnName(c);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		int c = getRowIndex(column);
		return c < 0 ? Object.class : source.getColumnClass(c);
	}

	/** Leaves read their source row; group rows answer through CellList. */
	@Override
	public Object getValueAt(int row, int column) {
		TableRow node = getNodeAt(row);
		if (node instanceof RowIndex) {
			int c = getRowIndex(column);
			return c < 0 ? null : source.getValueAt(((RowIndex) node).getIndex(), c);
		}
		return super.getValueAt(row, column);
	}

	/** The name of the source column of the outermost group level (null when ungrouped). */
	public String getFirstPattern() {
		return groupColumns.isEmpty() ? null : source.getColumnName(groupColumns.get(0));
	}

	/** The name of the source column of the second group level (null with fewer levels). */
	public String getSecondPattern() {
		return groupColumns.size() < 2 ? null : source.getColumnName(groupColumns.get(1));
	}
}
