package app.table;

import app.render.CellRenderer;

/**
 * Tree data node of abstract editable node.
 */
public abstract class AbstractEditableNode extends ListTreeNode implements MutableFilterModel {

    /**
     * Reset the cell value at specified column index.
     * 
     * @param col The column index.
     */
    @Override
    public void setValueAt2(Object value, int col) {
        // The value argument is ignored; setting only triggers a refresh of the column through
        // resetCell.
        resetCell(col);
    }

    /**
     * Returns true if the cell at the column is editable, false
     * otherwise.
     * 
     * @return False.
     */
    @Override
    public boolean isCellEditable(int col) {
        return false;
    }

    /**
     * Gets the CellRenderer for the column.
     * 
     * @param col The column to be rendered.
     * @return Null.
     */
    @Override
    public CellRenderer getRendererAt(int col) {
        return null;
    }

    /**
     * Get CellEditor by specified column.
     * 
     * @param col The column index.
     * @return Null.
     */
    @Override
    public EditorContext getEditorAt(int col) {
        return null;
    }

    /**
     * Get the column's class to be rendered.
     * 
     * @param col The column to be rendered.
     * @return The object class.
     */
    @Override
    public Class<?> getCellClassAt(int col) {
        return Object.class;
    }

    /**
     * Reset the cell with specified column to refresh.
     * 
     * @param col The column index.
     */
    @Override
    public void resetCell(int col) {
        ParentNode parent = getParentNode();
        // An editable parent stores this node for the column; any other parent just gets notified
        // of the change.
        if (parent instanceof AbstractEditableNode) {
            ((AbstractEditableNode) parent).setCellValue(this, col);
            return;
        } else if (parent == null) {
            return;
        }
        parent.selectChild(this);
    }

    /**
     * Call parent's childChanged with this node.
     */
    @Override
    public void refresh() {
        ParentNode parent = getParentNode();
        if (parent == null) {
            return;
        }
        parent.selectChild(this);
    }

    /**
     * Store the value at the specified column index.
     */
    @Override
    public void setCellValue(Object value, int col) {
        ParentNode parent = getParentNode();
        // When not editing, the value is not passed up; the parent is only told this node changed.
        if (!isExpandable()) {
            if (parent == null) {
                return;
            } else {
                parent.selectChild(this);
                return;
            }
        }
        if (parent == null) {
            return;
        } else if (parent instanceof MutableFilterModel) {
            ((MutableFilterModel) parent).setCellValue(value, col);
        } else {
            // A parent that is not an EditableModel receives the raw value, and then the node as
            // well.
            parent.selectChild(value);
        }
        // The parent is always notified of this node last, after the value has been stored or
        // passed on.
        parent.selectChild(this);
    }

}
