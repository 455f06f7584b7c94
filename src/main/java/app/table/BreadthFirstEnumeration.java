package app.table;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Level-order walk: a FIFO of child enumerations, each node's children queued behind its siblings.
 */
final class BreadthFirstEnumeration implements Enumeration<Object> {
    /**
     * The queue of child enumerations still to visit.
     */
    protected EnumQueue queue;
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
    public BreadthFirstEnumeration(ListTreeNode root, ListTreeNode node) {
        this.root = root;
        // The start node is wrapped in a one-item list so it is handled the same way as any child
        // list.
        List result = new ArrayList();
        result.add(node);
        queue = new EnumQueue(this);
        queue.enqueue(new ChildEnumeration(root, result));
    }

    /**
     * Returns whether the breadth-first traversal has a next element.
     * 
     * @return Whether there is a next element.
     */
    @Override
    public boolean hasMoreElements() {
        return (!queue.isEmpty() && ((Enumeration) queue.peek()).hasMoreElements());
    }

    /**
     * Returns the next element of the enumeration.
     * 
     * @return The next element.
     */
    @Override
    public Object nextElement() {
        Enumeration enumer = (Enumeration) queue.peek();
        Object node = enumer.nextElement();
        Enumeration children;
        // The exhausted enumeration is dropped before the children are queued, so the queue never
        // holds an empty one at its head.
        if (!enumer.hasMoreElements()) {
            queue.dequeue();
        }
        // Every visited element is cast to ListTreeNode, so a non-node child throws
        // ClassCastException here.
        List child = ((ListTreeNode) node).getChildren();
        children = new ChildEnumeration(root, child);
        if (children.hasMoreElements()) {
            queue.enqueue(children);
        }
        return node;
    }
}
