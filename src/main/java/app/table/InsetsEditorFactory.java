package app.table;

import java.awt.Insets;

import javax.swing.CellEditor;

/**
 * The factory for returning an editor for entering insets.
 */
final class InsetsEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  InsetsEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Registered for Insets; each call builds a new editor.
    return new TableTextFieldEditor(Insets.class);
  }

}
