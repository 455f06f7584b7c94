/*
 * Exposes a fixed array as a selectable list model; size and elements are read straight from the
 * stored array, which is kept rather than copied.
 */
package app.table;

import app.undo.SelectableListModel;

class ArrayModel extends SelectableListModel {
	private static final long serialVersionUID = -2352415305921530997L;

	final Object[] items;

	ArrayModel(Object[] items) {
		this.items= items;
	}

	public int getSize() {
		return items.length;
	}

	
    public Object getElementAt(int i) {
        return items[i];
    }

}
