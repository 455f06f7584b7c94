package app.table;

import javax.swing.CellEditor;

/**
 * This factory is used to return an editor that is set
 * for editing a java.awt.Rectangle.
 */
final class RectangleEditorFactory implements CellEditorFactory {

  /**
   * Default constructor.
   */
  RectangleEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Each call creates a new editor, so cells do not share one.
    return new RectangleColumnType();
  }

}
