package app.table;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The library's sortable table: header clicks sort through the column state model found in its
 * model chain, while sorting is enabled; the header draws the table's sort icons and hands mouse
 * events to the table's mouse delegate, when one is set.
 */
public class BaseTable extends Settings {

	private static final long serialVersionUID = 1L;

	private boolean sortEnabled = true;
	private boolean autoRefresh = true;
	private boolean flatMode;
	private boolean sortIndexShown = true;
	private java.awt.Color sortColor;
	private transient MouseInputListener mouseDelegate;

	public BaseTable() {
		super();
	}

	public BaseTable(TableModel model) {
		super(model);
	}

	public BaseTable(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
	}

	public BaseTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
		super(model, columnModel, selectionModel);
	}

	public BaseTable(int rows, int columns) {
		super(rows, columns);
	}

	public BaseTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
	}

	public BaseTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	/** The column state model of this table's model chain, null when it has none. */
	public ColumnStateModel getColumnStateModel() {
		TableModel model = getModel();
		while (model != null && !(model instanceof ColumnStateModel)) {
			model = model instanceof DelegatingModel ? ((DelegatingModel) model).getSourceModel() : null;
		}
		return (ColumnStateModel) model;
	}

	public boolean isSortEnabled() {
		return sortEnabled;
	}

	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}

	/** Whether a header click can sort: the model chain holds a column state model. */
	public boolean canSortColumn() {
		return getColumnStateModel() != null;
	}

	/** Whether the table is refreshed at once after each sort click. */
	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/** Whether the header shows the sort rank even when only one column is sorted. */
	public boolean isFlatMode() {
		return flatMode;
	}

	public void setFlatMode(boolean flatMode) {
		this.flatMode = flatMode;
	}

	/** Whether the header's sort indicators show the column's rank in the sort (on by default). */
	public boolean showsSortIndex() {
		return sortIndexShown;
	}

	public void setShowsSortIndex(boolean sortIndexShown) {
		this.sortIndexShown = sortIndexShown;
		repaint();
	}

	/** Colour of the header's sort indicators, null for the header's foreground. */
	public java.awt.Color getSortColor() {
		return sortColor;
	}

	public void setSortColor(java.awt.Color sortColor) {
		this.sortColor = sortColor;
		repaint();
	}

	/** The look and feel's sort arrow: ascending for an ordered column, descending otherwise. */
	public Icon getSortIcon(boolean ascending) {
		return UIManager.getIcon(ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
	}

	/** The listener the header hands its mouse events to, null for none. */
	public MouseInputListener getMouseDelegate() {
		return mouseDelegate;
	}

	public void setMouseDelegate(MouseInputListener mouseDelegate) {
		this.mouseDelegate = mouseDelegate;
	}
}
