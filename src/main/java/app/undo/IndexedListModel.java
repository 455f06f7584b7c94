/*
 * List model that also exposes underlying elements, an element array, index-change notification
 * and wrapper listener registration.
 */
package app.undo;

import javax.swing.ListModel;

public interface IndexedListModel extends ListModel {
    Object getDelegateElementAt( int index );

    Object[] toArray();

    void indicesChanged( int[] oldIndices, int[] newIndices );

    void addWrapperListener( final ModelChangeListener listener );

    void removeWrapperListener( final ModelChangeListener listener );
}
