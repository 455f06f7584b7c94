/*
 * Lets a table ask, column by column, whether cells may be edited and which editor edits them.
 */
package app.table;

import javax.swing.table.TableCellEditor;

public interface CellEditorProvider {

    public boolean isEditable(int columnIndex);

    public TableCellEditor getCellEditor(int columnIndex);
}
