package layout.store;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The selection of a component's items by index: the rows of a JList, JTable or JTree, the items
 * of a JComboBox. Subclasses count other items (app.table.TableSelectionHandler: the cells of a
 * table in table mode) through the cell helpers.
 */
public class ComponentSelectionHandler {

	/** The component whose selection is handled. */
	protected final JComponent component;

	public ComponentSelectionHandler(JComponent component) {
		this.component = component;
	}

	/** Selects or deselects the item at the index; -1 is no item. */
	protected void setSelected(int index, boolean value) {
		if (index < 0 || index >= getItemCount()) {
			return;
		}
		if (component instanceof JList) {
			JList<?> list = (JList<?>) component;
			if (value) {
				list.addSelectionInterval(index, index);
			} else {
				list.removeSelectionInterval(index, index);
			}
		} else if (component instanceof JTable) {
			JTable table = (JTable) component;
			if (value) {
				table.addRowSelectionInterval(index, index);
			} else {
				table.removeRowSelectionInterval(index, index);
			}
		} else if (component instanceof JTree) {
			JTree tree = (JTree) component;
			if (value) {
				tree.addSelectionRow(index);
			} else {
				tree.removeSelectionRow(index);
			}
		} else if (component instanceof JComboBox) {
			JComboBox<?> combo = (JComboBox<?>) component;
			if (value) {
				combo.setSelectedIndex(index);
			} else if (combo.getSelectedIndex() == index) {
				combo.setSelectedIndex(-1);
			}
		}
	}

	/** The index of the (first) selected item, -1 for none. */
	protected int getSelectedIndex() {
		if (component instanceof JList) {
			return ((JList<?>) component).getSelectedIndex();
		}
		if (component instanceof JTable) {
			return ((JTable) component).getSelectedRow();
		}
		if (component instanceof JTree) {
			int[] rows = ((JTree) component).getSelectionRows();
			if (rows == null || rows.length == 0) {
				return -1;
			}
			int min = rows[0];
			for (int row : rows) {
				min = Math.min(min, row);
			}
			return min;
		}
		if (component instanceof JComboBox) {
			return ((JComboBox<?>) component).getSelectedIndex();
		}
		return -1;
	}

	/**
	 * The item at the index: the list element, the value in the first column of the table row, the
	 * node of the tree row, the combo item; null for no item.
	 */
	protected Object getSelectionItem(int index) {
		if (index < 0 || index >= getItemCount()) {
			return null;
		}
		if (component instanceof JList) {
			return ((JList<?>) component).getModel().getElementAt(index);
		}
		if (component instanceof JTable) {
			JTable table = (JTable) component;
			return table.getColumnCount() == 0 ? null : getCellValue(table, index, 0);
		}
		if (component instanceof JTree) {
			TreePath path = ((JTree) component).getPathForRow(index);
			return path == null ? null : path.getLastPathComponent();
		}
		if (component instanceof JComboBox) {
			return ((JComboBox<?>) component).getItemAt(index);
		}
		return null;
	}

	/** How many items the component has. */
	protected int getItemCount() {
		if (component instanceof JList) {
			return ((JList<?>) component).getModel().getSize();
		}
		if (component instanceof JTable) {
			return ((JTable) component).getRowCount();
		}
		if (component instanceof JTree) {
			return ((JTree) component).getRowCount();
		}
		if (component instanceof JComboBox) {
			return ((JComboBox<?>) component).getItemCount();
		}
		return 0;
	}

	/** Selects or deselects the one cell of the table, leaving the other selected cells as they are. */
	protected void setCellSelected(JTable table, int row, int column, boolean value) {
		if (table.isCellSelected(row, column) != value) {
			// A toggling change flips just this cell.
			table.changeSelection(row, column, true, false);
		}
	}

	/** The value shown in the cell of the table. */
	protected Object getCellValue(JTable table, int row, int column) {
		return table.getValueAt(row, column);
	}
}
