package app.table;

import javax.swing.CellEditor;

/**
 * This factory is used to return an editor that is set
 * for editing a java.awt.Point.
 */
final class PointEditorFactory implements CellEditorFactory {

  /**
   * Default constructor.
   */
  PointEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // A new editor instance is created for each request.
    return new PointCellEditor();
  }

}
