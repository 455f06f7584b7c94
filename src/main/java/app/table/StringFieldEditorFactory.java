package app.table;

import javax.swing.CellEditor;

/**
 * A <code>StringFieldEditorFactory</code> is used to create a editor
 * that is used to edit string values.
 */
final class StringFieldEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  StringFieldEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Registered for String under the FONT_NAME key; a new instance per call.
    return new FontNameEditor();
  }

}
