package app.undo;

/**
 * A {@link javax.swing.ListModel} that wraps a Java array of data objects.
 */
class ItemArrayModel extends SelectableListModel {
    private static final long serialVersionUID = -2352415305921530997L;
    final Object[] items;

    ItemArrayModel(Object[] objects) {
        super();
        // The array is held as given, so changes to it show in the model without any change event
        // being fired.
        items = objects;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public Object getElementAt(int i) {
        return items[i];
    }
}
