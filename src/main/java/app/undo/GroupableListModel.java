package app.undo;

import javax.swing.ListModel;

/**
 * A list model whose rows can be group headers, with navigation between them.
 */
public interface GroupableListModel extends ListModel {
    /**
     * Returns the index of a nearby group header, or a negative value when there is none.
     */
    int getPreviousIndex( int in );

    int getNextIndex( int in );

    boolean isGroupHeader( int index );

    /**
     * Returns the row indices the model tracks.
     */
    int[] getIndices();
}
