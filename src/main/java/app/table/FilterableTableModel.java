package app.table;

import javax.swing.table.TableModel;

/**
 * A model in a table's model chain that decides which of its columns the user may drag to
 * another place in the header (app.menubar.TableHeaderDecorator asks it before a drag starts).
 */
public interface FilterableTableModel extends TableModel {

    boolean isColumnReorderable(int column);
}
