/*
 * Moves or copies a JList's selected values inside this VM. createTransferable copies the selected
 * values into a shared static map under a new string key and exports only that key as text.
 * importData looks the key up and inserts the values at the drop row, or after the selection when
 * pasting, through the model's UndoTarget methods or a DefaultListModel. For a move, exportDone
 * then removes the originals, shifting their rows past any values just inserted above them, drops
 * the map entry and resets the fields. The indices, addIndex and addCount fields carry one
 * transfer's state from export through import to exportDone.
 */
package app.undo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

/**
 * Moves the selected values of a {@link JList} by drag and drop or cut and paste. The values stay
 * in this VM: the transferable carries only a key under which they are kept until imported.
 * Imports go through the list's {@link UndoTarget} model, so they can be undone.
 */
public class TransferHandlerBase extends TransferHandler {
    private static final long serialVersionUID = 1L;
    /**
     * Static, so a key exported from one list can be imported into another; every access
     * synchronizes on the map itself.
     */
    private static final Map<String, Object[]> exported = new HashMap<String, Object[]>();
    /**
     * Makes each key distinct; it is read and incremented only under the map's lock.
     */
    private static int nextKey;

    /**
     * Selected rows at export time, in the ascending order getSelectedIndices gives; on a move,
     * exportDone removes these rows.
     */
    private int[] indices;
    /**
     * Row and count of the last insertion, which exportDone uses to shift the original rows.
     */
    private int addIndex = -1;
    private int addCount;
    private boolean exporting;

    public TransferHandlerBase() {
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (!(c instanceof JList)) {
            return null;
        }
        JList<?> list = (JList<?>) c;
        indices = list.getSelectedIndices();
        if (indices.length == 0) {
            return null;
        }
        Object[] values = new Object[indices.length];
        for (int i = 0; i < indices.length; i++) {
            values[i] = list.getModel().getElementAt(indices[i]);
        }
        String key;
        synchronized (exported) {
            // Keys run list-transfer-0, list-transfer-1, and so on.
            key = "list-transfer-" + (nextKey++);
            exported.put(key, values);
        }
        exporting = true;
        return new StringSelection(key);
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        // Any string flavor passes this check; a string that is not a live key later finds no
        // values in importData, which then refuses it.
        for (DataFlavor f : transferFlavors) {
            if (DataFlavor.stringFlavor.equals(f)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent comp, Transferable t) {
        if (!canImport(comp, t.getTransferDataFlavors())) {
            return false;
        }
        try {
            String key = (String) t.getTransferData(DataFlavor.stringFlavor);
            // A non-null drop location marks a drag and drop; null means a paste.
            boolean listDrop = comp instanceof JList && ((JList<?>) comp).getDropLocation() != null;
            return importData(comp, key, listDrop);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Inserts the values kept under {@code dataKey} at the drop location, or after the selection
     * when pasted. A drop onto the moved values themselves is refused.
     */
    protected boolean importData(JComponent comp, String dataKey, boolean isListDrop) {
        Object[] values;
        synchronized (exported) {
            values = exported.get(dataKey);
        }
        if (values == null || !(comp instanceof JList)) {
            return false;
        }
        JList<?> list = (JList<?>) comp;
        ListModel<?> model = list.getModel();
        int index;
        if (isListDrop) {
            index = list.getDropLocation().getIndex();
        } else {
            // A paste goes after the last selected row, or at the end when nothing is selected;
            // for example, a selection of rows 2 to 4 inserts at 5.
            index = list.getSelectedIndex() < 0 ? model.getSize() : list.getMaxSelectionIndex() + 1;
        }
        if (index < 0) {
            index = model.getSize();
        }
        // Refuses a drop strictly inside the exported span: with rows 2, 3 and 5 exported, a drop
        // at 3, 4 or 5 is refused, while 2 or 6 is accepted. Clearing indices makes exportDone
        // remove nothing.
        if (exporting && indices != null && indices.length > 0 && index > indices[0] && index <= indices[indices.length - 1]) {
            indices = null;
            return false;
        }
        addIndex = index;
        addCount = values.length;
        if (model instanceof UndoTarget) {
            UndoTarget target = (UndoTarget) model;
            target.setRecording(false);
            for (Object v : values) {
                // The increment places the values on consecutive rows in their exported order.
                target.addElementAt(v, index++);
            }
            target.stopRecording();
        } else if (model instanceof DefaultListModel) {
            @SuppressWarnings("unchecked")
            DefaultListModel<Object> dlm = (DefaultListModel<Object>) model;
            for (Object v : values) {
                dlm.add(index++, v);
            }
        } else {
            addIndex = -1;
            return false;
        }
        return true;
    }

    @Override
    protected void exportDone(JComponent comp, Transferable transferable, int action) {
        if (action == MOVE && indices != null && comp instanceof JList) {
            ListModel<?> model = ((JList<?>) comp).getModel();
            // For example, with two values inserted at row 1, originals at rows 3 and 4 are now at
            // rows 5 and 6.
            if (addCount > 0) {
                // values inserted before the moved ones shifted them down
                for (int i = 0; i < indices.length; i++) {
                    if (indices[i] >= addIndex) {
                        indices[i] += addCount;
                    }
                }
            }
            if (model instanceof UndoTarget) {
                UndoTarget target = (UndoTarget) model;
                target.setRecording(false);
                // Removes from the highest row down, so earlier removals do not shift the rows
                // still to be removed.
                for (int i = indices.length - 1; i >= 0; i--) {
                    target.removeElementAt(indices[i]);
                }
                target.stopRecording();
            } else if (model instanceof DefaultListModel) {
                for (int i = indices.length - 1; i >= 0; i--) {
                    ((DefaultListModel<?>) model).remove(indices[i]);
                }
            }
        }
        // Drops the key's entry whatever the action, so the map keeps values only while their
        // transfer is open.
        if (transferable != null) {
            try {
                Object key = transferable.getTransferData(DataFlavor.stringFlavor);
                synchronized (exported) {
                    exported.remove(key);
                }
            } catch (Exception e) {
                // nothing kept
            }
        }
        reset();
    }

    /** True between the start of an export and its end. */
    public boolean isExporting() {
        return exporting;
    }

    /** Forgets the state of the last transfer. */
    public void reset() {
        indices = null;
        addIndex = -1;
        addCount = 0;
        exporting = false;
    }
}
