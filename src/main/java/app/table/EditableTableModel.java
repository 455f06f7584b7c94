package app.table;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * Table model whose cell, row and delete changes are gathered into a TableChangeEdit; while an
 * edit is open, listeners are detached and hear of it once, at endEdit.
 */
public abstract class EditableTableModel
        extends AbstractTableModel
        implements UndoableModel {

    private static final long serialVersionUID = 8052774672965148996L;
    private TableChangeEdit pendingEdit; // TableChangeEdit collecting the
                                         // changes of the current edit
    private List<TableModelListener> savedListeners;
    private UndoManager undoManager;
    private UndoableEditSupport undoSupport;

    /**
     * All cells in an EditableTableModel default to being editable. Implementers
     * would need to override this method to provide cell-specific editability.
     *
     * @param row row position
     * @param col column position
     *
     * @return {@code true}
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    /**
     * If a pending table change was begun, will add a change to that that
     * updates this cell. Otherwise, will begin an edit, update the cell in it
     * and end the edit again.
     *
     * @param val value to set
     * @param row row position
     * @param col column position
     */
    @Override
    public final void setValueAt(Object val, int row, int col) {
        // With no edit open, each single cell set becomes its own one-change edit.
        if (pendingEdit == null) {
            beginEdit(false);
            updateCell(row, col, val);
            endEdit();
        } else {
            updateCell(row, col, val);
        }
    }

    /**
     * When the whole table or its structure changes, restores the listeners
     * detached by a pending edit and drops that edit before notifying.
     *
     * @param event a {@code TableModelEvent}
     */
    @Override
    public void fireTableChanged(TableModelEvent event) {
        // Events pass straight through unless they are the header-row structure event or the
        // all-rows, all-columns update; those two end any open edit first so detached listeners
        // hear them.
        if (event != null
                && (event.getFirstRow() != TableModelEvent.HEADER_ROW
                  || event.getColumn() != TableModelEvent.ALL_COLUMNS
                  || event.getType() != TableModelEvent.UPDATE)
                && (event.getType() != TableModelEvent.UPDATE
                  || event.getFirstRow() != 0
                  || event.getLastRow() != Integer.MAX_VALUE
                  || event.getColumn() != TableModelEvent.ALL_COLUMNS)) {
            super.fireTableChanged(event);
        } else {
            // Listeners go back before firing, or a full refresh would reach nobody.
            if (savedListeners != null) {
                for (TableModelListener listener : savedListeners) {
                    addTableModelListener(listener);
                }
                savedListeners = null;
            }
            // The open edit is dropped rather than merged, since the whole table changed.
            pendingEdit = null;
            super.fireTableChanged(event);
        }
    }

    @Override
    public UndoManager getUndoManager() {
        // Created lazily on first request and then reused.
        return undoManager != null ? undoManager : (undoManager =
                new UndoManager());
    }

    @Override
    public UndoableEditSupport getUndoableEditSupport() {
        return undoSupport != null ? undoSupport : (undoSupport =
                new UndoableEditSupport());
    }

    @Override
    public void beginEdit(boolean merging) {
        // Nested calls while an edit is open do nothing, so the first call's merging flag wins.
        if (pendingEdit == null) {
            // Copies the listener array before removing, so removal does not disturb the loop.
            savedListeners = Arrays.asList(getTableModelListeners());
            for (TableModelListener listener : savedListeners) {
                removeTableModelListener(listener);
            }
            pendingEdit  =  new TableChangeEdit(this);
            pendingEdit.setMerged(merging);
        }
    }

    @Override
    public void endEdit() {
        // Listeners come back before the merged change fires, so they receive it.
        if (savedListeners != null) {
            for (TableModelListener listener : savedListeners) {
                addTableModelListener(listener);
            }
            savedListeners = null;
        }
        if (pendingEdit != null) {
            TableChangeEdit.fireMergedChange(this, pendingEdit);
            pendingEdit  =  null;
        }
    }

    @Override
    public void updateRow(int row, Vector<Object> values) {
        // A row of the wrong width is ignored and records nothing.
        if (values.size() == getColumnCount()) {
            // The change is recorded first, then taken back if the subclass refuses the row.
            if (pendingEdit != null) {
                pendingEdit.addVectorChange(row, rowValues(row), values);
            }
            if (!canUpdateRow(row, values) && pendingEdit != null) {
                pendingEdit.removeLastChange();
            }
        }
    }

    @Override
    public void deleteRow(int row) {
        if (pendingEdit != null) {
            // Old values are read before the delete, while the row still exists.
            pendingEdit.addVectorChange(row, rowValues(row), null);
        }
        if (!canDeleteRow(row) && pendingEdit != null) {
            pendingEdit.removeLastChange();
        }
    }

    @Override
    public void insertRow(int row, Vector<Object> values) {
        if (pendingEdit != null) {
            pendingEdit.addVectorChange(row, rowValues(row), values);
        }
        for (int c =  0; c < getColumnCount(); c++) {
            try {
                // Insertion is done cell by cell; a refused cell leaves the recorded row change in
                // place.
                canUpdateCell(values.get(c), row, c);
            } catch (Exception ex) {
                // cells that cannot be set are skipped
            }
        }
    }

    @Override
    public void updateCell(int row, int col, Object value) {
        if (pendingEdit != null) {
            // Old value is read before the update so the edit can restore it.
            pendingEdit.addCellChange(row, col, getValueAt(row, col), value);
        }
        // A refused value removes the change just recorded, so undo holds only applied changes.
        if (!canUpdateCell(value, row, col) && pendingEdit != null) {
            pendingEdit.removeLastChange();
        }
    }

    private Vector<Object> rowValues(int row) {
        int cols = getColumnCount();
        Vector values = new Vector();
        for (int col =  0; col < cols; col++) {
            values.add(getValueAt(row, col));
        }
        return values;
    }

    public abstract boolean canUpdateRow(int row, Vector<Object> rowData);

    public abstract boolean canDeleteRow(int row);

    public abstract boolean canUpdateCell(Object value, int row, int col);

}
