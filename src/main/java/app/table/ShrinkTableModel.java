/*
 * Exposes a ListModel as a Swing table: each list element is a row, and in mode 0 a TableRow
 * element supplies its cell values by column index. The ColumnModel supplies the column count,
 * names and classes. The model registers itself as a listener on the list model and answers every
 * list change with fireTableDataChanged, so views refresh all their rows.
 */
package app.table;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

import app.render.CellRenderer;

/**
 * Table model backed by a list model, with columns described by a column model.
 *
 */
public class ShrinkTableModel extends AbstractTableModel implements ListDataListener, MetaTableModel {

	private static final long serialVersionUID = 1357814583654439470L;

	private ListModel listModel;

	private ColumnModel columnModel;

	public ShrinkTableModel(ListModel listModel, ColumnModel columnModel) {
		setListModel(listModel);
		setColumnModel(columnModel);
	}

	public ListModel getListModel() {
		return listModel;
	}

	/**
	 * Detaches from the old list before attaching to the new one, so events from a replaced list
	 * no longer reach this table; in mode 0 a null list gives zero rows.
	 */
	public void setListModel(ListModel listModel) {
		if (this.listModel != null) {
			this.listModel.removeListDataListener(this);
		}
		this.listModel = listModel;
		if (listModel != null) {
			listModel.addListDataListener(this);
		}
	}

	public ColumnModel getColumnModel() {
		return columnModel;
	}

	public void setColumnModel(ColumnModel columnModel) {
		this.columnModel = columnModel;
	}

	@Override
	public int getColumnCount() {
		// In mode 0 a missing column model yields zero columns and the AbstractTableModel defaults
		// for names and classes.
		if (Settings.mode == 0) {
			return columnModel == null ? 0 : columnModel.getColumnCount();
		}
		else {
			return columnModel.getColumnCount();
		}
	}

	@Override
	public String getColumnName(int column) {
		if (Settings.mode == 0) {
			return columnModel == null ? super.getColumnName(column) : columnModel.getColumnName(column);
		}
		else {
			return columnModel.getColumnName(column);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (Settings.mode == 0) {
			return columnModel == null ? super.getColumnClass(columnIndex) : columnModel.getColumnClass(columnIndex);
		}
		else {
			return columnModel.getColumnClass(columnIndex);
		}
	}

	@Override
	public int getRowCount() {
		if (Settings.mode == 0) {
			return listModel == null ? 0 : listModel.getSize();
		}
		else {
			return listModel.getSize();
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (Settings.mode == 0) {
			// In mode 0, negative rows and elements that are not a TableRow read as null instead
			// of throwing.
			if (rowIndex < 0) {
				return null;
			}
		}
		if (rowIndex < getRowCount()) {
			Object data = listModel;
			if (Settings.mode == 0) {
				if (listModel == null) {
					return null;
				}
				data = listModel.getElementAt(rowIndex);
				return data instanceof TableRow ? ((TableRow) data).getValueAt(columnIndex) : null;
			}
			return data;
		}
		else {
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (Settings.mode == 0) {
			if (rowIndex < 0) {
				return;
			}
		}
		if (rowIndex < getRowCount()) {
			Object data = listModel;
			if (Settings.mode == 0) {
				if (listModel == null) {
					return;
				}
				data = listModel.getElementAt(rowIndex);
				// In mode 0, writes to elements that are not a TableRow are dropped without
				// notice.
				if (!(data instanceof TableRow)) {
					return;
				}
			}
			((TableRow) data).setValueAt2(value, columnIndex);
		}

	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		// Any interval change reports the whole table as changed, not just the affected rows.
		fireTableDataChanged();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		fireTableDataChanged();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		fireTableDataChanged();
	}

	@Override
	public CellRenderer getCellMeta(int row, int column) {
		// No per-cell renderer is supplied, so callers get null for every cell.
		return null;
	}

	@Override
	public EditorContext getCellType(int rowIndex, int columnIndex) {
		return null;
	}

	@Override
	public Class<?> getCellClass(int rowIndex, int columnIndex) {
		// The cell class is the column class, so every row in a column reports one type.
		return getColumnClass(columnIndex);
	}

}
