package app.table;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * This factory creates a plain text field editor. 
 */
final class TextCellEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  TextCellEditorFactory() {
  }

  /**
   * @see app.table.CellEditorFactory#create()
   * @return CellEditor
   */
  public CellEditor create() {

    // A non-opaque field lets the table cell background show through the editor.
    JTextField textField = new JTextField();
    textField.setOpaque(false);

    DefaultCellEditor textEditor = new DefaultCellEditor(textField);

    return textEditor;

  }

}
