package app.table;

import javax.swing.CellEditor;

/**
 * A cell editor factory is used to create <code>CellEditor</code>
 * instances for the <code>CellEditorManager</code>.
 */
public interface CellEditorFactory {

  /**
   * Returns a cell editor instance.
   * @return CellEditor.
   */
  CellEditor create();
}
