package app.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import app.render.CellRenderer;

/**
 * a DefaultTableModel whose ColumnInfo answers are defaults: group 0, no style, no editor, and
 * the column class per cell.
 */
public class BasicTableModel extends DefaultTableModel implements ColumnInfo {

    /**
     * Constructs a default <code>DefaultTableModel</code>
     * which is a table of zero columns and zero rows.
     */
    public BasicTableModel() {
        super();
    }

    /**
     * Constructs a <code>DefaultTableModel</code> with
     * <code>rowCount</code> and <code>columnCount</code> of
     * <code>null</code> object values.
     *
     * @param rowCount the number of rows the table holds
     * @param columnCount the number of columns the table holds
     *
     * @see #setValueAt
     */
    public BasicTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public BasicTableModel(Vector columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public BasicTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public BasicTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    public BasicTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public int getGroupId(int col) {
        // zero by default; override to place the column in a group.
        return 0;
    }

    @Override
    public int getSubgroupId(int col) {
        // zero by default; override to place the column in a subgroup.
        return 0;
    }

    /**
     * returns the style to use for the specified cell, null by default
     */
    @Override
    public CellRenderer getCellMeta(int row, int col) {
        return null;
    }

    @Override
    public EditorContext getCellType(int row, int col) {
        // null by default, meaning no cell-specific editor.
        return null;
    }

    @Override
    public Class getCellClass(int row, int col) {
        // the row is ignored, so every cell reports its column class.
        return getColumnClass(col);
    }

}
