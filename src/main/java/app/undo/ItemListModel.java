package app.undo;

import java.util.List;

/**
 * A {@link javax.swing.ListModel} that wraps a list of data objects.
 */
class ItemListModel extends SelectableListModel {
    private static final long serialVersionUID = 7421165004351692957L;
    final List items;

    ItemListModel(List list) {
        super();
        // The list is held as given, and later changes to it fire no list-data events.
        items = list;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getElementAt(int i) {
        return items.get(i);
    }
}
