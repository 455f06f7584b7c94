package app.header;

/**
 * A header UI delegate with a group area (app.menubar.GroupTableHeaderUI): the size of the cell
 * of each group level it paints there.
 */
public interface TableHeaderListener {

    /** Height of the cell of the group level, -1 when there is none. */
    int getColumnHeight(int index);

    /** Width of the group cell of the source-model column. */
    int getColumnWidth(int index);

    /** Height of the column cells below the group area. */
    int getHeaderHeight();
}
