package app.table;

import java.util.Vector;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * A table model whose row and cell changes between {@link #beginUndoableEdit} and
 * {@link #endUndoableEdit} form one undoable edit ({@link UndoableDefaultTableModel}).
 */
public interface TableRowEditor {

    UndoManager getUndoManager();

    UndoableEditSupport getUndoableEditSupport();

    /** Starts a block of changes that undo as one (isMerged: passed on to the recorded edit). */
    void beginUndoableEdit(boolean isMerged);

    /** Ends the block and tells the listeners of its changes. */
    void endUndoableEdit();

    /** Inserts a row of one value a column, recorded while a block is open. */
    void insertRowUndoable(int row, Vector<Object> rowData);

    /** Replaces the values of a row, recorded while a block is open. */
    void setRowUndoable(int row, Vector<Object> rowData);

    /** Removes a row, recorded while a block is open. */
    void removeRowUndoable(int row);

    /** Replaces the value of a cell, recorded while a block is open. */
    void setValueUndoable(int row, int column, Object value);
}
