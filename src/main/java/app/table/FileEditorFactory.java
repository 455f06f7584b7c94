package app.table;

import javax.swing.CellEditor;

/**
 * This factory is used to return an editor that is set
 * for editing a java.io.File.
 */
final class FileEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  FileEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // A new editor on every call; registered as the default File editor.
    return new FileEditor();
  }

}
