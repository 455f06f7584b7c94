package app.undo;

import javax.swing.event.ListDataEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * A list model whose edits can be recorded and replayed: {@link ListUndoEdit} undoes and redoes
 * through these methods between {@link #setRecording} and {@link #stopRecording}.
 */
public interface UndoTarget {
    void addElementAt(Object obj, int index);

    void removeElementAt(int index);

    void setElementAt(Object obj, int index);

    UndoManager getUndoManager();

    UndoableEditSupport getUndoSupport();

    void setRecording(boolean flagged);

    void stopRecording();

    void fireListDataEvent(ListDataEvent e);
}
