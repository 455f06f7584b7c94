package app.table;

import javax.swing.CellEditor;

/**
 * A factory for returning an editor that is used for editing
 * java.util.Calendar.
 */
final class CalendarDateEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  CalendarDateEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Same as the default Calendar editor with the picker turned on.
    DateEditor editor = new DateEditor();
    editor.setPicker(true);
    return editor;
  }

}
