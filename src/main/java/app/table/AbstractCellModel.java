/*
 * Supplies default cell behaviour: cells report no editing, renderer, editor or class, and every
 * value write becomes clearing this model when it is Resettable and selecting it in its parent
 * node.
 */
package app.table;

import app.render.CellRenderer;

public abstract class AbstractCellModel extends Collapsible implements
		MutableFilterModel {
	@Override
	public boolean isCellEditable(int rowIndex) {
		return false;
	}

	@Override
	public CellRenderer getRendererAt(int rowIndex) {
		return null;
	}

	@Override
	public EditorContext getEditorAt(int rowIndex) {
		return null;
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex) {
		return null;
	}

	@Override
	public void setValueAt2(Object value, int rowIndex) {
		// The passed value is dropped, because resetCell passes this model itself as the value.
		resetCell(rowIndex);
	}

	@Override
	public void resetCell(int rowIndex) {
		this.setCellValue(this, rowIndex);
	}

	@Override
	public void refresh() {
		if ((this instanceof Resettable))
			((Resettable) this).clear();

		ParentNode node = getParentNode();
		if (node != null) {
			node.selectChild(this);
		}
	}

	@Override
	public void setCellValue(Object aValue, int rowIndex) {
		if ((this instanceof Resettable)) {
			((Resettable) this).clear();
		}
		ParentNode node = getParentNode();
		if (!isExpandable()) {
			if (node != null) {
				node.selectChild(this);
			}
			return;
		}
		if (node == null) {
			return;
		}
		// An expandable model first hands the value to its parent, then selects itself there, so
		// the selection ends on this node.
		if ((node instanceof MutableFilterModel)) {
			((MutableFilterModel) node).setCellValue(aValue, rowIndex);
		} else {
			node.selectChild(aValue);
		}
		node.selectChild(this);
	}
}
