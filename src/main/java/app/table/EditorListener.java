package app.table;

import java.util.EventListener;

import javax.swing.CellEditor;

/**
 * Told by the {@link CellEditorManager} of each cell editor it hands out.
 */
public interface EditorListener extends EventListener {

  /**
   * An editor was created (or a registered editor instance was handed out).
   * @param editor the editor.
   */
  void editorCreated(CellEditor editor);
}
