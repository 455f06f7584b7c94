package app.undo;

import javax.swing.ListModel;

/**
 * A list model whose rows fall into groups, each opened by a header row: selections over it are
 * not delegated past it (see FilteredSelectionModel).
 */
public interface GroupingModel extends ListModel {
    /** True where the row is a group header. */
    boolean isHeader(int index);

    /** The header row of the group holding the row, -1 where no header precedes it. */
    int headerIndexFor(int index);

    /** The next header row after the row, or the size after the last group. */
    int nextHeaderAfter(int index);

    /** The header rows, ascending. */
    int[] getHeaderIndexes();
}
