package app.table;

import java.util.Enumeration;
import java.util.List;

/**
 * Yields each child's whole subtree, then the node itself last, recursing with one enumeration per
 * child subtree.
 */
final class PostorderEnumeration implements Enumeration<Object> {
    /**
     * Enumeration over the node's children.
     */
    protected Enumeration<Object> childEnum;
    /**
     * Enumeration of the current child's subtree.
     */
    protected Enumeration<Object> subEnum;
    /**
     * The node in tree.
     */
    protected ListTreeNode node;
    /**
     * The root object.
     */
    final ListTreeNode root;

    /**
     * Creates an enumeration reference the tree coordinates.
     * 
     * @param root The root object.
     * @param node The current object.
     */
    public PostorderEnumeration(ListTreeNode root, ListTreeNode node) {
        this.root = root;
        this.node = node;
        List child = this.node.getChildren();
        childEnum = new ChildEnumeration(root, child);
        // Starts with an empty sub-enumeration so the first call goes straight to the first child.
        subEnum = ListTreeNode.EMPTY_ENUMERATION;
    }

    /**
     * Returns whether the node itself has not been returned yet.
     * 
     * @return Whether there is a next element.
     */
    @Override
    public boolean hasMoreElements() {
        // True until the node itself is returned, which is always the final element.
        return (node != null);
    }

    /**
     * Returns the next element of the postorder children enumeration.
     * 
     * @return The next element.
     */
    @Override
    public Object nextElement() {
        if (this.subEnum.hasMoreElements()) {
            return this.subEnum.nextElement();
        }
        if (this.childEnum.hasMoreElements()) {
            Object child = this.childEnum.nextElement();
            // A non-node child has no subtree and is returned as a leaf.
            if (child instanceof ListTreeNode) {
                this.subEnum = new PostorderEnumeration(root, (ListTreeNode) child);
                // A child's subtree always yields at least the child, so this call never comes
                // back empty.
                return this.subEnum.nextElement();
            }
            return child;
        }
        Object retval = this.node;
        // Cleared so the node is returned once and hasMoreElements turns false.
        this.node = null;
        return retval;
    }

}
