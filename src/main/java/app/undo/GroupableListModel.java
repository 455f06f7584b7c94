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
     * Returns the header row of the group the row belongs to, or -1 for rows before the first
     * header.
     */
    int getGroupIndex( int row );

    /**
     * Returns the row after the last row of the group the row belongs to.
     */
    int getGroupEnd( int row );

    /**
     * Returns the row indices the model tracks.
     */
    int[] getIndices();
}
