package app.table;

import javax.swing.CellEditor;

/**
 * This factory is responsible for returning an editor to edit
 * true/false columns.
 */
final class BooleanEditorFactory implements CellEditorFactory {
  /**
   * Default Constructor.
   */
  BooleanEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Registered for Boolean under the check box key; each call builds a new editor.
    return new CheckBoxCellEditor();
  }

}
