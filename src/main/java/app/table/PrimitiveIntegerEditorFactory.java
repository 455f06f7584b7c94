package app.table;

import javax.swing.CellEditor;

/**
 * This factory is responsible for creating a <b>CellEditor</b> that handles
 * integer editing.
 */
final class PrimitiveIntegerEditorFactory implements CellEditorFactory {

  /**
   * Default constructor.
   */
  PrimitiveIntegerEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Registered for the primitive int type; each call builds a new editor.
    return new IntegerColumnClass();
  }

}
