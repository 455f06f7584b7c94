package app.table;

import javax.swing.CellEditor;

/**
 * A factory for returning an editor that is used for editing
 * java.util.Date.
 */
final class DateEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  DateEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Built without a picker; the DateEditor.KEY factory adds one.
    return new DateEditor(true);
  }

}
