/*
 * Supplies a text label for the column at a given index.
 */
package app.table;

public interface ColumnLabelSource {

    public String getColumnLabel(int index);

}
