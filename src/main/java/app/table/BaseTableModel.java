package app.table;

import app.render.CellRenderer;

/**
 * Base implementation of a {@link TableRow} that notifies its parent node
 * when it changes.
 * 
 * @see TableRow
 *  
 */
public abstract class BaseTableModel extends AbstractNode implements TableRow {

	/**
	 * By default returns false.
	 *  
	 */
	public boolean isCellEditable(int columnIndex) {
		return false;
	}

	/**
	 * Returns null.
	 */
	public CellRenderer getRendererAt(int column) {
		return null;
	}
	
	public EditorContext getEditorAt(int column) {
		return null;
	}

	public Class<?> getCellClassAt(int column) {
		return null;
	}

	/**
	 * Ignores the value and resets the given cell.
	 * 
	 * @see #resetCell(int)
	 */
	public void setValueAt2(Object value, int column) {
		resetCell(column);
	}
	

	/**
	 * Notifies a {@link MutableFilterModel} parent of the changed cell and
	 * any other parent of the changed node.
	 */
	public void resetCell(int column) {
		// A Resettable row resets itself before its parent is told of the change.
		if (this instanceof Resettable) {
			((Resettable)this).clear();
		}
		ParentNode models = getParentNode();
		if (models == null) {
			return;
		}
		// A MutableFilterModel parent is told which cell changed; any other parent is told only that
		// the node changed.
		if (models instanceof MutableFilterModel) {
			((MutableFilterModel)models).setCellValue(this, column);
		} else {
			models.selectChild(this);
		}
	}

	/**
	 * Same as resetCell, but always reports a node-level change.
	 */
	public void refresh() {
		if (this instanceof Resettable) {
			((Resettable)this).clear();
		}
		ParentNode models = getParentNode();
		if (models == null) {
			return;
		}
		models.selectChild(this);
	}

}
