package app.table;

import java.util.Enumeration;
import java.util.List;

/**
 * Tree node whose children list drives the traversal enumerations; those treat only ListTreeNode
 * children as having subtrees.
 */
public class ListTreeNode extends Collapsible {

    /**
     * Children list.
     */
    protected List<?> children;
    /**
     * The children property name.
     */
    public static final String CHILDREN_PROPERTY = "children";
    /**
     * The empty enumeration object.
     */
    public static final Enumeration<Object> EMPTY_ENUMERATION = java.util.Collections.emptyEnumeration();


    /**
     * Creates a default tree node object.
     */
    public ListTreeNode() {
    }

    /**
     * Creates a tree node with the given children.
     * 
     * @param children The children.
     */
    public ListTreeNode(List<TableRow> children) {
        setChildren(children);
    }

    /**
     * Get children.
     * 
     * @return The children.
     */
    @Override
    public List<?> getChildren() {
        return children;
    }

    /**
     * Set children.
     * 
     * @param children The children.
     */
    @Override
    public void setChildren(List<?> children) {
        List oldChildren = this.children;
        // Passing the list already held is a no-op: no visits and no property change event.
        if (oldChildren != children) {
            this.children = children;
            if (this.children != null) {
                for (Object object : this.children) {
                    // Each Adjustable child is told about its new parent before listeners hear
                    // about the change.
                    if (object instanceof Adjustable) {
                        ((Adjustable) object).setParentNode(this);
                    }
                }
            }
            // Fired with the old list so listeners can compare, including a change to or from
            // null.
            firePropertyChange(CHILDREN_PROPERTY, oldChildren, children);
        }
    }

    /**
     * Returns a Enumeration object. The children objects must be ListTreeNode.
     * 
     * @return The PreorderEnumeration object.
     */
    public Enumeration preorderEnumeration() {
        return new PreorderEnumeration(this, this);
    }

    /**
     * Returns a Enumeration object. The children objects must be ListTreeNode.
     * 
     * @return The PostorderEnumeration object.
     */
    public Enumeration postorderEnumeration() {
        return new PostorderEnumeration(this, this);
    }

    /**
     * Returns a Enumeration object. The children objects must be ListTreeNode.
     * 
     * @return The BreadthFirstEnumeration object.
     */
    public Enumeration breadthFirstEnumeration() {
        return new BreadthFirstEnumeration(this, this);
    }

    /**
     * Returns a Enumeration object. The children objects must be
     * ListTreeNode.
     * 
     * @return The PostorderEnumeration object.
     */
    public Enumeration defaultEnumeration() {
        // The default order is postorder: children before their parent.
        return postorderEnumeration();
    }

}
