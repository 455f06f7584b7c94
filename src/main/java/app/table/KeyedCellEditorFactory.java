/*
 * Cell editor factory that builds an editor for a given column key.
 */
package app.table;

import javax.swing.CellEditor;

public interface KeyedCellEditorFactory extends CellEditorFactory {

    CellEditor createEditor(EditorContext pColumnKey);
}
