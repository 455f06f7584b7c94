package app.header;

import java.awt.Dimension;

import app.table.ColumnGroup;

/**
 * A header UI delegate that lays out column groups (app.menubar.GroupTableHeaderUI2): a
 * ColumnGroup asks it for its size instead of adding up its columns.
 */
public interface GroupHeaderRenderer {

    /** Width of the group's cell and height of its header row. */
    Dimension getGroupSize(ColumnGroup group);

    /** Width the group's header value needs. */
    int getGroupPreferredWidth(ColumnGroup group);

    /** Height of the header row. */
    int getRowHeight(int row);
}
