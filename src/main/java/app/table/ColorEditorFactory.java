package app.table;

import javax.swing.CellEditor;

/**
 * The factory for editing colors.
 */
final class ColorEditorFactory implements CellEditorFactory {

  /**
   * Default constructor.
   */
  ColorEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Each call builds a new editor component.
    return new ComponentCellEditor();
  }

}
