/*
 * Presents a filtered, reordered view of a parent ComboBoxModel: the indices array maps each
 * visible position to a parent index, and getElementAt reads the parent through it. The selection
 * is kept here rather than in the parent. Removal or content-change events re-check that the
 * selected item is still visible, and fall back to the first visible element if it is not.
 * setParentModel does not touch indices, so after changing the parent the map must be rebuilt with
 * resetIndices or replaced with setIndexMap.
 */
package app.color;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import layout.store.ComponentUtils;

public class FilteredComboBoxModel<E>
        extends AbstractListModel<E>
        implements ComboBoxModel<E>, ListDataListener, ChainedComboBoxModel<E> {

    private static final long serialVersionUID = 8382850360356348056L;
    protected ComboBoxModel<E> model;
    /**
     * Child-to-parent map; while it is null, the two index conversions return positions unchanged
     * and getSize reports 0.
     */
    protected int[] indices;
    private Object selectedItem;

    public FilteredComboBoxModel() {
    }

    public FilteredComboBoxModel(ComboBoxModel<E> parentModel) {
        if (parentModel == null) {
            throw new IllegalArgumentException("model passed to DefaultComboBoxModelWrapper cannot be null");
        }

        setParentModel(parentModel);
    }

    @Override
    public void setParentModel(ComboBoxModel<E> model) {
        this.model = model;
    }

    @Override
    public ComboBoxModel<E> getParentModel() {
        return model;
    }

    @Override
    public int toParentIndex(int childIndex) {

        // With indices {4, 7, 9}, child 2 maps to 9, and child 3 or -1 maps to -1.
        int parentIndex = childIndex;

        if (indices != null) {
            if (childIndex < 0 || childIndex >= indices.length) {
                parentIndex = -1;
            }
            else {
                parentIndex = indices[childIndex];
            }
        }
        return parentIndex;
    }

    @Override
    public int toChildIndex(int parentIndex) {

        int childIndex = parentIndex;

        if (indices != null) {
            // Linear search for the first entry equal to parentIndex; with {4, 7, 9}, parent 7
            // gives 1 and parent 5, which is filtered out, gives -1.
            childIndex = -1;
            for (int i = 0; i < indices.length; i++) {
                if (indices[i] == parentIndex) {
                    childIndex = i;
                    break;
                }
            }
        }
        return childIndex;
    }

    @Override
    public E getElementAt(int index) {
        if (index < 0) {
            return null;
        }

        if (index < indices.length) {
            return model.getElementAt(indices[index]);
        }

        return null;
    }

    @Override
    public int getSize() {

        if (indices == null) {
            return 0;
        }

        return indices.length;
    }

    /**
     * Builds the identity map over the parent's current size, e.g. size 3 gives {0, 1, 2}, which
     * shows every element.
     */
    protected void resetIndices() {
        int len = model.getSize();
        indices = new int[len];
        for (int i = 0; i < len; i++) {
            indices[i] = i;
        }
    }

    @Override
    public int[] getIndexMap() {
        return indices;
    }

    @Override
    public void setIndexMap(int[] indices) {
        // Keeps the caller's array itself, so later writes to it change the view; no ListDataEvent
        // is fired here.
        this.indices = indices;
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Fires only on a real change judged by equals, so selecting the same item again is
        // silent; the -1, -1 range marks a selection change rather than an element range.
        if (selectedItem != null && !selectedItem.equals(anItem)
                || selectedItem == null && anItem != null) {
            selectedItem = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    /*
     * Ensure that the current selected item is in the model.
     * If it's not in the model, change the selection to
     * the first item in the model or null if size==0.
     */
    void ensureValidSelection() {

        Object currentSelection = getSelectedItem();
        boolean found = false;
        // Scans the visible elements from last to first, comparing each with
        // ComponentUtils.areEqual.
        for (int i = getSize() - 1; i >= 0; i--) {
            if (ComponentUtils.areEqual(getElementAt(i), currentSelection)) {
                found = true;
                break;
            }
        }
        if (found) {
            return;
        }
        // The selection is not visible: pick element 0 of the view, or null when the view is
        // empty; setSelectedItem fires only if this differs from the current selection.
        Object newSelection = null;
        int size = getSize();
        if (size > 0) {
            newSelection = getElementAt(0);
        }
        setSelectedItem(newSelection);
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        // Events with a negative bound, such as the -1, -1 selection event, are skipped.
        int start = e.getIndex0();
        if (start < 0) {
            return;
        }
        int end = e.getIndex1();
        if (end < 0) {
            return;
        }
        ensureValidSelection();
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        int start = e.getIndex0();
        if (start < 0) {
            return;
        }
        int end = e.getIndex1();
        if (end < 0) {
            return;
        }
        ensureValidSelection();
    }
}
