package app.table;

import javax.swing.CellEditor;

/**
 * A factory for returning an editor that is used for editing
 * java.util.Calendar.
 */
final class CalendarEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  CalendarEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Uses the no-argument DateEditor constructor, unlike the Date factory which passes true.
    return new DateEditor();
  }

}
