package app.table;

import javax.swing.CellEditor;

/**
 * This factory is responsible for creating a <b>CellEditor</b> that handles
 * integer editing.
 */
final class IntegerEditorFactory implements CellEditorFactory {
  /**
   *  Default constructor.
   */
  IntegerEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Same editor class as the primitive int factory; a new instance is returned on every call.
    return new IntegerColumnClass();
  }

}
