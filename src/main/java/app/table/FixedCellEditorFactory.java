package app.table;

import javax.swing.CellEditor;

/**
 * This is in place for use cases where the editors
 * that are used as delegates already exist.
 */
final class FixedCellEditorFactory implements CellEditorFactory {
  /** The fixed result. */
  final CellEditor editor;

  /**
   * Default constructor.
   * @param editor the editor to use.
   */
  FixedCellEditorFactory(CellEditor editor) {
    this.editor = editor;
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Always returns the same instance, so every cell using this factory shares one editor.
    return editor;
  }

}
