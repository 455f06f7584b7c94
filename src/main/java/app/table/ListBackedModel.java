/*
 * Exposes a List as a selectable list model; size and elements are read from the list on each
 * call, so they reflect its current contents.
 */
package app.table;

import java.util.List;

import app.undo.SelectableListModel;

class ListBackedModel extends SelectableListModel {
	private static final long serialVersionUID = 7421165004351692957L;

	final List items;

	
    ListBackedModel(List items) {
		this.items= items;
	}

	
    public int getSize() {
        return items.size();
    }


	
    public Object getElementAt(int i) {
        return items.get(i);
    }

}
