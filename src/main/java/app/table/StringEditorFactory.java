package app.table;

import javax.swing.CellEditor;

/**
 * A <code>StringEditorFactory</code> is used to create a editor
 * that is used to edit string values.
 */
final class StringEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  StringEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Registered as the default String editor; a new instance per call.
    return new TableTextFieldEditor(String.class);
  }

}
