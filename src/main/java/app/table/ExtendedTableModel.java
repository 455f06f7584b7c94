package app.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import app.render.CellRenderer;

/**
 * a DefaultTableModel that also implements MetaTableModel and ColumnFormatProvider with default answers.
 * override the methods to supply the meta data.
 */
public class ExtendedTableModel extends DefaultTableModel implements MetaTableModel, ColumnFormatProvider {

    /**
     * Constructs a default <code>DefaultTableModel</code>
     * which is a table of zero columns and zero rows.
     */
    public ExtendedTableModel() {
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
    public ExtendedTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    /**
     * vector holds the column names and i the row count.
     */
    public ExtendedTableModel(Vector<?> vector, int i) {
        super(vector, i);
    }

    /**
     * objects holds the column names and i the row count.
     */
    public ExtendedTableModel(Object[] objects, int i) {
        super(objects, i);
    }

    /**
     * the first vector holds the row data and the second the column names.
     */
    public ExtendedTableModel(Vector<? extends Vector> vector, Vector<?> vector1) {
        super(vector, vector1);
    }

    /**
     * the first array holds the row data and the second the column names.
     */
    public ExtendedTableModel(Object[][] objects, Object[] objects1) {
        super(objects, objects1);
    }

    /**
     * obtains the cell renderer. this method exists to fulfill the {@link app.table.MetaTableModel} requirements
     * and returns null by default.
     */
    @Override
    public CellRenderer getCellMeta(int row, int col){
        return null;
    }

    /**
     * obtains the cell editor. This method exists to fulfil the requirements of {@link app.table.MetaTableModel}
     * and returns null by default.
     */
    @Override
    public EditorContext getCellType(int row, int col) {
        return null;
    }

    /**
     * returns the class of the cell. defaults to the getColumnClass(col) method
     */
    @Override
    public Class<?> getCellClass(int row, int col) {
      // since this delegates to getColumnClass, every row of a column reports the same class;
      // override to vary by row.
      return getColumnClass(col);
    }
    /**
     * returns the Column format for this column. If it returns null then there is no specified format.
     */
    @Override
    public CellRenderer getColumnFormat(int col) {
        return null;
    }

}
