package app.table;

import javax.swing.CellEditor;

/**
 * This factory is responsible for creating a <b>CellEditor</b> that handles
 * directory selection. 
 */
final class FileChooserEditorFactory implements CellEditorFactory {
  /**
   * Default constructor.
   */
  FileChooserEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    // Registered for File under the FOLDER key; each call builds a new editor.
    return new FolderType();
  }

}
