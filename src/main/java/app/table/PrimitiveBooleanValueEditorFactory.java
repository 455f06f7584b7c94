package app.table;

import javax.swing.CellEditor;

/**
 * This factory returns a boolean value in the form of true or false.
 */
final class PrimitiveBooleanValueEditorFactory implements CellEditorFactory {
  /**
   * Default Constructor.
   */
  PrimitiveBooleanValueEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Same editor type as the boxed Boolean keyed factory, for the primitive type.
    return new CheckBoxCellEditor();
  }

}
