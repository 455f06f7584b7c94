package app.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import app.render.CellRenderer;

/**
 * Table model whose per-cell lookups defer to column-level data; every row is a Vector held in
 * DefaultTableModel's dataVector.
 */
public class VectorTableModel extends DefaultTableModel implements MetaTableModel {
    public VectorTableModel() {
        super();
    }

    public VectorTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public VectorTableModel(Vector<?> data, int columnCount) {
        super(data, columnCount);
    }

    public VectorTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public VectorTableModel(Vector<? extends Vector> data, Vector<?> columnNames) {
        super(data, columnNames);
    }

    public VectorTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
    /**
     * Get renderer by row, column.
     * 
     * @param row The row index.
     * @param col The column index.
     * @return Null.
     */
    @Override
    public CellRenderer getCellMeta(int row, int col) {
        return null;
    }

    /**
     * Get editor by row, column.
     * 
     * @param row The row index.
     * @param col The column index.
     * @return Null.
     */
    @Override
    public EditorContext getCellType(int row, int col) {
        return null;
    }
    
    /**
     * Get cell type by row, column.
     * 
     * @param row The row index.
     * @param col The column index.
     * @return The cell type class.
     */
    @Override
    public Class<?> getCellClass(int row, int col) {
        // Cell class depends only on the column, so every row in a column reports the same class.
        return getColumnClass(col);
    }

    /**
     * Add rows of data.
     * @param rows The rows.
     */
    public void addRows(Vector[] rows) {
        // Captured before appending so the insert event starts at the first new row, e.g. 5
        // existing rows plus 3 new fires rows 5 to 7.
        int index = dataVector.size();
        for (Vector row : rows) {
            // Rows are stored as given, not padded or trimmed to the column count. An empty array
            // fires with last index below first.
            dataVector.insertElementAt(row, dataVector.size());
        }
        fireTableRowsInserted(index, index + rows.length - 1);
    }
}
