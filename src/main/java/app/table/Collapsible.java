/*
 * Keeps a node's child list and passes each change up the chain of parent nodes so the table model
 * can shift its visible rows. Inserting or removing children edits the list and sets or clears
 * each Adjustable child's parent link. Unless the adjusting flag is set or no NodeTableModel is
 * reachable, it then turns the child's position into a row offset and forwards it through
 * setChildAt, addChildrenAt, removeChild or removeChildren. Those methods climb getParentNode,
 * adding the rows before this node at each level, and stop at hidden PropertyNodes. Offsets come
 * from getVisibleCount and countPrecedingRows, and the model is found by walking parents to the
 * first ItemTableModel.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Manages parent operations and expand/collapse operations
 */
public abstract class Collapsible extends AbstractNode implements ParentNode {
    /**
     * State returned by isExpandable and changed by setExpanded; while true, the forwarding
     * methods pass row changes upward instead of only a selectChild notice.
     */
    protected boolean expanded;
    /**
     * State returned by isExpanded and changed by setExpandable; it starts true.
     */
    protected boolean expandable = true;
    /**
     * While true, child edits change only the list and parent links and send no row notices.
     */
    private boolean adjusting = false;

    public Collapsible() {
        expanded = false;
    }

    @Override
    public boolean isExpandable() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expand) {
        // Equal values return early, so repeated calls fire no change event.
        if (expanded == expand) {
            return;
        }
        boolean olderExpanded = expanded;
        expanded = expand;
        // On a switch to true, a Resettable node's clear() runs before the property change is
        // fired.
        if (expanded && this instanceof Resettable) {
            ((Resettable)this).clear();
        }
        firePropertyChange("expanded", olderExpanded, expand);
    }

    @Override
    public boolean isExpanded() {
        return expandable;
    }

    @Override
    public void setExpandable(boolean expand) {
        if (expandable == expand) {
            return;
        }
        boolean olderExpanded = expandable;
        expandable = expand;
        firePropertyChange("expandable", olderExpanded, expand);
    }

    @Override
    public boolean isSelectable() {
        // True only when a child list exists and holds at least one entry.
        List<TableRow> children = (List<TableRow>) getChildren();
        return children != null && children.size() > 0;
    }

    @Override
    public void clearChildren() {
        // The children are copied first, so after addChildren's removeAll empties the real list,
        // its detach loop still walks every removed row.
        List<TableRow> children = (List<TableRow>) getChildren();
        List<TableRow> del = new ArrayList<>();
        if (children != null) {
            del.addAll(children);
        }
        addChildren(del);
    }

    @Override
    public int getVisibleCount() {
        // Starts at 1 for this node's own row. For example, an expanded node with two plain leaves
        // and one hidden PropertyNode gives 1 + 2 = 3, while a node whose isExpandable is false
        // gives 1.
        int count = 1;
        if (isExpandable() && isSelectable()) {
            int ch = getChildCount();
            HierarchicalTableModel model = modelOf(this);
            for (int i=0 ; i < ch ; i++ ) {
                Object child = getChild(i);
                // A child is skipped when it is a hidden PropertyNode or when the model's
                // shouldDescend returns true for it; parent children add their own visible count
                // recursively.
                if (child instanceof PropertyNode && ((PropertyNode) child).isHidden()
                        || model instanceof NodeTableModel && ((NodeTableModel) model).shouldDescend((TableRow) child)) {
                    continue;
                } else if (!(child instanceof ParentNode)) {
                    count++;
                } else {
                    count += ((ParentNode) child).getVisibleCount();
                }
            }
        }
        return count;
    }

    public int countNonLeafChildren() {
        // Counts every direct child that is not a hidden PropertyNode, whether or not it is itself
        // a parent; 0 when there are no children.
        int count = 0;
        if (isSelectable()) {
            int ch = getChildCount();
            for (int i=0 ; i < ch ; i++ ) {
                Object child = getChild(i);
                if (!(child instanceof PropertyNode) || !((PropertyNode) child).isHidden()) {
                    count++ ;
                }
            }
        }
        return count;
    }

    public boolean hasNonLeafChildren() {
        // Returns true at the first child that is not a hidden PropertyNode, without looking
        // further.
        boolean check = isSelectable();
        if (check) {
            int ch = getChildCount();
            for (int i=0 ; i < ch ; i++ ) {
                Object child = getChild(i);
                if (child instanceof PropertyNode && ((PropertyNode) child).isHidden()) {
                    continue ;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int getChildCount() {
        List<TableRow> children = (List<TableRow>) getChildren();
        // A missing list counts as 0 children.
        return children == null ? 0 : children.size();
    }

    /**
     * counts the rows below this node, descending into child parents
     * that have children; a resettable row is only counted when it is
     * invalid or has no value
     *
     * @return
     */
    @Override
    @Deprecated
    public int getIndex() {
        int count = 0;
        List<TableRow> children = (List<TableRow>) getChildren();
        if (children != null) {
            for (TableRow node : children) {
                // A child parent with no children fails isSelectable and falls through to the
                // Resettable test as one row. For example, a leaf, a parent holding two leaves and
                // a valid Resettable with a value give 1 + 2 + 0 = 3.
                if (node instanceof ParentNode && ((ParentNode) node).isSelectable()) {
                    count += ((ParentNode) node).getIndex();
                } else if (!(node instanceof Resettable)
                        || !((Resettable) node).isValid()
                        || ((Resettable) node).getValue() == null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * counts the children of this parent plus the children of each child
     * parent; the child parents themselves are only counted when isLeaf is false
     * @param isLeaf
     * @return
     */
    public int countDescendants(boolean isLeaf) {
        int count = 0;
        // Goes only one level down: grandchildren are added through getChildCount and not recursed
        // into. For example, one leaf plus one parent holding 3 children gives 4 when isLeaf is
        // true and 5 when it is false.
        for (int i=0;i<getChildCount();i++) {
            Object c = getChild(i);
            if (!(c instanceof ParentNode)) {
                count++;
                continue;
            }
            if (!isLeaf) {
                count++;
            }
            count += ((ParentNode) c).getChildCount();
        }
        return count;
    }

    /**
     * insert a child at the end of the list
     * @param o
     */
    @Override
    public Object indexOf(Object o) {
        // The result is o itself, as returned by insertChild.
        return insertChild(getChildCount(), o);
    }

    /**
     * inserts a child at the given index, or at the end when the index
     * is out of range, and passes the new row on to the parents
     * @param index
     * @param o
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object insertChild(int index, Object o) {
        // The list from getChildren is changed in place; when absent, a new one is installed
        // through setChildren.
        List children = getChildren();
        if (children == null) {
            children = new ArrayList<>();
            setChildren(children);
        }
        // A negative index or one equal to or past the size appends.
        if (index >= 0 && index < children.size()) {
            children.add(index, o);
        } else {
            children.add(o);
        }
        // The parent link is set even while adjusting, when no row notice is sent.
        if (o instanceof Adjustable) {
            ((Adjustable) o).setParentNode(this);
        }
        NodeTableModel model = getModel();
        if (!this.isAdjusting()
                && model != null) {
            // The offset of o inside this node comes from countPrecedingRows.
            setChildAt(o, countPrecedingRows(this, o));
            // A dirty model registers this node through setRowListener when isExpanded is true,
            // isExpandable is false and the node is a MutableFilterModel.
            if (model.isDirty()
                    && this.isExpanded()
                    && !this.isExpandable()
                    && this instanceof MutableFilterModel) {
                model.setRowListener((MutableFilterModel) this, true);
            }
        }
        return o;
    }

    /**
     * finds the row of o relative to the row of value, using the nearest
     * preceding sibling that is shown in the model
     * @param value
     * @param o
     * @return -1 when value is not shown in a model
     */
    private int findIndexFor(ParentNode value, Object o) {
        // Gives -1 when value is not shown and is not the root. It walks back from o's position to
        // the nearest shown sibling, adds convertRowIndexSimple's amount for it, and takes the
        // result relative to value's row. For example, value at row 4 and a sibling at row 6 with
        // an added amount of 2 give 8 - 4 = 4. When nothing precedes o it returns 0.
        HierarchicalTableModel model = modelOf(this);
        if (value instanceof TableRow && model != null) {
            int row = model.indexOfRow((TableRow) value);
            if (row < 0 && value != model.getRoot()) {
                return -1;
            }
            int i = value.childIndex(o) - 1;
            while (i >= 0 ) {
                Object chk = value.getChild(i);
                // A sibling that is not a TableRow gives -1, sending countPrecedingRows to its
                // counting fallback.
                if (!(chk instanceof TableRow)) {
                    return -1;
                }
                int z = model.indexOfRow((TableRow) chk);
                if (z >= 0) {
                    z += ModelUtil.convertRowIndexSimple((TableModel) model, (TableRow) chk);
                    return row < 0 ? z+1 : z-row;
                }
                --i;
            }
            return 0;
        }
        return -1;
    }

    private int countPrecedingRows(ParentNode value, Object o) {
        // A non-negative answer from the model is used as is; otherwise the visible rows of the
        // siblings before o are added up.
        int count = findIndexFor(value, o);
        if (count >= 0) {
            return count;
        } else {
            count = 0;
        }
        HierarchicalTableModel model = modelOf(this);
        int total = value.getChildCount();
        for(int i=0;i < total;i++) {
            Object inst = value.getChild(i);
            if (inst == o) {
                return count;
            }
            // Same skip rules as getVisibleCount; if o is not among the children, the visible rows
            // of all children are returned.
            if (inst instanceof PropertyNode && ((PropertyNode) inst).isHidden()
                    || model instanceof NodeTableModel && ((NodeTableModel) model).shouldDescend((TableRow) inst)) {
                continue;
            } else if (!(inst instanceof ParentNode)) {
                count++;
            } else {
                count += ((ParentNode) inst).getVisibleCount();
            }
        }
        return count;
    }

    @Override
    public void insertChildren(int index, List<? extends TableRow> childRows) {
        // A null list is ignored; an empty one only makes sure a child list exists.
        if (childRows == null) {
            return ;
        }
        List<TableRow> list = (List<TableRow>) getChildren();
        if (list == null) {
            list = new ArrayList<>();
            setChildren(list);
        }
        if (index < 0) {
            list.addAll(childRows);
        } else {
            list.addAll(index, childRows);
        }
        for (TableRow node : childRows) {
            if (node instanceof Adjustable) {
                ((Adjustable) node).setParentNode(this);
            }
        }
        NodeTableModel rootModel = getModel();
        if (!isAdjusting() && rootModel != null && childRows.size() > 0) {
            // For a TableRow the model does not show, other than the root, the list is updated but
            // no row notice is sent.
            if (this instanceof TableRow
                    && rootModel.indexOfRow((TableRow) this) < 0 && this != rootModel.getRoot()) {
                return ;
            }
            // translate the index
            index = index < 0 ? -1 : countPrecedingRows(this, childRows.get(0));
            addChildrenAt(childRows, index);
            if (rootModel.isDirty() && isExpanded() && !isExpandable()
                    && this instanceof MutableFilterModel) {
                rootModel.setRowListener((MutableFilterModel) this, true);
            }
        }
    }

    /**
     * removes the child and detaches it from this parent
     */
    @Override
    public boolean containsChild(Object o) {
        // Removes o from the list; the row notice is sent only if o was found, the node is not
        // adjusting and a model exists.
        List<TableRow> c = (List<TableRow>) getChildren();
        if (c == null) {
            return false;
        }
        boolean remove = c.remove(o);
        if (!isAdjusting() & getModel() != null) {
            if (remove) {
                removeChild(o);
            }
        }
        // The parent link is cleared even when o was not a child.
        if (o instanceof Adjustable) {
            ((Adjustable) o).setParentNode(null);
        }
        return remove;
    }

    /**
     * removes the given rows from the children and detaches them
     */
    @Override
    public boolean addChildren(List<? extends TableRow> child) {
        List<TableRow> c = (List<TableRow>) getChildren();
        if (c == null) {
            return false;
        } else if (child == null) {
            return false;
        }
        // True when at least one given row was removed; the whole given list is then forwarded,
        // and every Adjustable in it is detached.
        boolean remove = c.removeAll(child);
        if (!isAdjusting() & getModel() != null) {
            if (remove) {
                removeChildren(child);
            }
        }
        for (Object node : child) {
            if (node instanceof Adjustable) {
                ((Adjustable) node).setParentNode(null);
            }
        }
        return remove;
    }


    @Override
    public Object getChild(int index) {
        // Null for a missing list or an index out of range. A child ParentNode with no parent gets
        // this node as its parent when read.
        List<TableRow> c = (List<TableRow>) getChildren();
        if (c == null) {
            return null;
        } else if (index < 0) {
            return null;
        }
        if (index < c.size()) {
            Object child = c.get(index);
            if (child instanceof ParentNode && ((ParentNode) child).getParentNode() == null) {
                ((ParentNode) child).setParentNode(this);
            }
            return child;
        } else {
            return null;
        }
    }

    @Override
    public int childIndex(Object node) {
        List<TableRow> c = (List<TableRow>) getChildren();
        if (c == null) {
            return -1;
        } else if (c.size() == 0) {
            return -1;
        }
        // -1 for a missing or empty list or an absent node.
        return c.indexOf(node);
    }

    /**
     * moves the child one position up
     */
    @Override
    public boolean isChildVisible(Object o) {
        List<TableRow> c = (List<TableRow>) getChildren();
        if (c == null) {
            return false;
        } else if (c.size() == 0) {
            return false;
        }
        // The first child or an absent one stays put. Otherwise the child is removed and
        // reinserted at index-1, and each step sends its own row notice; a child at 3 ends at 2.
        int index = childIndex(o);
        if (index == 0) {
            return false;
        } else if (index == -1) {
            return false;
        } else {
            containsChild(o);
            insertChild(index-1, o);
        }
        return true;
    }

    /**
     * moves the child one position down
     */
    @Override
    public boolean isChildSelected(Object o) {
        List<TableRow> c = (List<TableRow>) getChildren();
        if (c == null) {
            return false;
        } else if (c.size() == 0) {
            return false;
        }
        // After removal the list is one shorter, so index+1 puts the child one past its old place.
        // For example, in four children a child at 2 is removed, leaving 3, and inserted at 3,
        // which appends.
        int index = childIndex(o);
        if (index == -1) {
            return false;
        } else if (index == getChildren().size() - 1) {
            return false;
        } else  {
            containsChild(o);
            insertChild(index+1, o);
        }
        return true;
    }

    @Override
    public void setChildAt(Object o, int index) {
        ParentNode parent = getParentNode();
        // Hidden PropertyNodes stop the notice. Nodes whose isExpandable is false send only
        // selectChild(this) upward.
        if (this instanceof PropertyNode && ((PropertyNode)this).isHidden()) {
            return ;
        }
        if (!isExpandable()) {
            if (parent != null) {
                parent.selectChild(this);
            }
            return ;
        }
        if (parent != null) {
            // Adds 1 for this node's own row to the rows before it. For example, 2 preceding rows
            // and an incoming index of 3 give 3 + 3 = 6 in the parent; -1 becomes the parent's
            // child count.
            int i = countPrecedingRows(parent, this) + 1;
            index = index == -1 ? parent.getChildCount() : index;
            parent.setChildAt(o, i+index);
            parent.selectChild(this);
        }
    }


    @Override
    public void addChildrenAt(List childNodes, int index) {
        ParentNode parent = getParentNode();
        if (this instanceof PropertyNode && ((PropertyNode)this).isHidden()) {
            return ;
        }
        if (parent == null) {
            return ;
        }
        if (isExpandable()) {
            int i = countPrecedingRows(parent, this) + 1;
            // -1 becomes the count TreeTableRows.countVisibleChildren gives; one row goes through
            // setChildAt and any other count through addChildrenAt.
            if (index == -1 && this instanceof TableRow) {
                index = TreeTableRows.countVisibleChildren(getModel(), (TableRow) this, false, false);
            }
            int c = childNodes.size();
            if (c == 1) {
                parent.setChildAt(childNodes.get(0), i+index);
            } else {
                parent.addChildrenAt(childNodes, i+index);
            }
        }
        // The parent gets selectChild(this) even when the rows were not forwarded.
        parent.selectChild(this);
    }

    @Override
    public void removeChild(Object o) {
        ParentNode parent = getParentNode();
        if (this instanceof PropertyNode && ((PropertyNode)this).isHidden()) {
            return ;
        }
        if (!isExpandable()) {
            if (parent != null) {
                parent.selectChild(this);
            }
            return ;
        }
        if (parent == null) {
            return ;
        }
        // The removed row is passed up as is, with no offset.
        parent.removeChild(o);
        parent.selectChild(this);
    }

    @Override
    public void removeChildren(List<? extends TableRow> childNodes) {
        ParentNode parent = getParentNode();
        if (this instanceof PropertyNode && ((PropertyNode)this).isHidden()) {
            return ;
        }
        if (parent == null || childNodes == null) {
            return ;
        }
        // A null list or a missing parent stops the notice; a node whose isExpandable is false
        // sends only selectChild.
        if (isExpandable()) {
            parent.removeChildren(childNodes);
        }
        parent.selectChild(this);
    }


    @Override
    public void selectChild(Object o) {
        ParentNode parent = getParentNode();
        if (this instanceof PropertyNode && ((PropertyNode)this).isHidden()) {
            return ;
        }
        // A node whose isExpandable is false sends itself in place of o. Unless a hidden
        // PropertyNode stops the climb, the notice at the top names the highest such node, or o
        // when there is none.
        if (!isExpandable()) {
            if (parent != null) {
                parent.selectChild(this);
            }
            return ;
        }
        if (parent == null) {
            return ;
        }
        parent.selectChild(o);
    }

    @Override
    public void deselectChildren(List<? extends TableRow> rows) {
        ParentNode parent = getParentNode();
        if (this instanceof PropertyNode && ((PropertyNode)this).isHidden()) {
            return ;
        }
        if (parent == null || rows == null) {
            return ;
        }
        if (!isExpandable()) {
            parent.selectChild(this);
            return ;
        }
        // Each row is sent on in turn through this node's own selectChild.
        for (Object c : rows) {
            selectChild(c);
        }
    }

    /**
     * return the root parent's model
     * @return
     */
    public NodeTableModel getModel() {
        // Null when the model found is not a NodeTableModel.
        HierarchicalTableModel model = getRootModel();
        if (model instanceof NodeTableModel) {
            return (NodeTableModel) model;
        } else {
            return null;
        }
    }

    public HierarchicalTableModel getRootModel() {
        // The search starts from the parent; getVisibleCount and findIndexFor start it from this
        // node.
        return modelOf(getParentNode());
    }

    /**
     * walks up the parents until one that holds a model is found
     * @param node
     * @return
     */
    private HierarchicalTableModel modelOf(ParentNode node) {
        // The recursion ends at the first ItemTableModel, or with null at the top of the chain.
        if (node instanceof ItemTableModel) {
            return ((ItemTableModel) node).getRootModel();
        } else if (node == null) {
            return null;
        }
        return modelOf(node.getParentNode());
    }

    /**
     * a flag indicating whether a collection of rows are adjusting
     * @return true if collection for this node is adjusting false
     * otherwise
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    /**
     * update flag that indicates whether a list of elements are adjusting
     * @param adjusting
     */
    public void setAdjusting(boolean adjusting) {
        // No event is fired when the value is unchanged; row notices resume only after the flag is
        // set back to false.
        if (adjusting == this.adjusting) {
            return ;
        }
        boolean lastAdjustValue = this.adjusting;
        this.adjusting = adjusting;
        firePropertyChange("adjusting", lastAdjustValue, this.adjusting);
    }
}
