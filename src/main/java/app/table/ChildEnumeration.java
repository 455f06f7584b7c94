package app.table;

import java.util.Enumeration;
import java.util.List;

/**
 * Walks one children list by index; a null list behaves as empty.
 */
final class ChildEnumeration implements Enumeration<Object> {
    /**
     * The root object.
     */
    final ListTreeNode root;
    /**
     * The index.
     */
    int index;
    /**
     * The children being enumerated.
     */
    private List children;

    /**
     * Creates an enumeration over a children list.
     * 
     * @param root The root object.
     * @param children The children list.
     */
    public ChildEnumeration(ListTreeNode root, List children) {
        this.root = root;
        index = 0;
        this.children = children;
    }

    /**
     * Returns whether there are children left to enumerate.
     * 
     * @return Whether there is a next element.
     */
    @Override
    public boolean hasMoreElements() {
        if (children == null) {
            return false;
        }
        return (index < children.size());
    }

    /**
     * Returns the next element in the children list.
     * 
     * @return The next element.
     */
    @Override
    public Object nextElement() {
        if (children == null) {
            // A null list, a negative index or an exhausted list all return null instead of
            // throwing NoSuchElementException.
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (index >= children.size()) {
            return null;
        }
        // The index advances only when an element is returned.
        return children.get(index++);
    }

}
