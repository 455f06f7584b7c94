package app.table;

import java.util.List;
import java.util.Map;

/**
 * Data model with a hierarchical structure of rows.
 */
public interface HierarchicalTableModel<T extends TableRow> extends NodeTree<T> {

    /**
     * Row model that adds sorting, expansion, selection and saved row state to a NodeTree.
     */
    public void sortRows();

    public List<T> getRows(boolean selected);

    public Object getValueAt2(Object item, int objectType);

    public void expandAll();

    public void collapseAll();

    public void selectAll();

    public boolean isEmpty();

    public void refreshRows();

    public void clearSelection();

    public void resetRows();

    public void setRowListener(MutableFilterModel ml, boolean enabled);

    /**
     * Removes the node at the specified index.
     */
    public void removeRow(int index);

    public void insertChildren(T parent, int index, List<? extends T> newChildren);

    /**
     * The keys are row objects; the values hold each row's saved state so it can be restored with
     * setRowStates.
     */
    public Map<Object, Boolean> getRowStates();

    public void setRowStates(final Map<Object, Boolean> stateModel);

	public int indexOfRow(Object value);


	/** The child count of a parent node, read from the node (tree-model style). */
	default int getChildCount(Object parent) {
		return parent instanceof ParentNode ? ((ParentNode) parent).getChildCount() : 0;
	}
}
