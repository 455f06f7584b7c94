package app.table;

import javax.swing.CellEditor;

/**
 * A factory for returning an editor that is used for editing
 * java.util.Calendar.
 */
final class CalendarPickerEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  CalendarPickerEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // A new editor instance is created for each request.
    return new CalendarPickerEditor();
  }

}
