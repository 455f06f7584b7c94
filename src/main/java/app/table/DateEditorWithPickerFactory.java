package app.table;

import javax.swing.CellEditor;

/**
 * A factory for returning an editor that is used for editing
 * java.util.Date.
 */
final class DateEditorWithPickerFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  DateEditorWithPickerFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Same construction as the default Date editor with the picker turned on.
    DateEditor editor = new DateEditor(true);
    editor.setPicker(true);
    return editor;
  }

}
