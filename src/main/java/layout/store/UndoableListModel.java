package layout.store;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * A table model whose edits are recorded into one undoable edit (app.table.TableChangeEdit)
 * between {@link #beginEdit} and {@link #endEdit}, the table twin of app.undo.UndoTarget. The
 * edit replays through app.table.UndoableModel: it calls {@link #setUpdating}(true) before it
 * puts rows and cells back, and {@link #fireTableUpdated()} once after them.
 */
public interface UndoableListModel {

    UndoManager getUndoManager();

    UndoableEditSupport getUndoableEditSupport();

    /** Opens an edit (merging: passed on to the recorded edit); nested calls join the open one. */
    void beginEdit(boolean merging);

    /** Closes the open edit and tells the listeners of its changes once. */
    void endEdit();

    void updateRow(int row, java.util.Vector<Object> values);

    void deleteRow(int row);

    void updateCell(int row, int col, Object value);

    /** Whether the model is being put back by an undo or redo (no new changes are recorded). */
    void setUpdating(boolean updating);

    /** Tells the listeners that the replayed rows changed and ends the updating state. */
    void fireTableUpdated();
}
