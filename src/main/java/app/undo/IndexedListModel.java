package app.undo;

import javax.swing.ListModel;

/**
 * A list model that also gives direct item access and change notification.
 */
public interface IndexedListModel extends ListModel {
    Object getItemAt( int index );

    Object[] getItems();

    /**
     * Listeners registered here are told about item changes.
     */
    void addItemListener( final ModelChangeListener listener );

    void removeItemListener( final ModelChangeListener listener );
}
