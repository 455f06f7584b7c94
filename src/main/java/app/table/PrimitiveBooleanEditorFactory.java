package app.table;

import javax.swing.CellEditor;

/**
 * This factory returns an editor that handles primitive true false conditions.
 */
final class PrimitiveBooleanEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  PrimitiveBooleanEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Returns a fresh editor per call, so cells never share editor state.
    return new PrimitiveBooleanEditor();
  }

}
