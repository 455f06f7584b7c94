package app.table;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;

/**
 * Depth-first, parent before children: a stack of child enumerations, the top being the deepest
 * list in progress.
 */
final class PreorderEnumeration implements Enumeration<Object> {
    /**
     * The root object.
     */
    final ListTreeNode root;
    /**
     * The stack of child enumerations.
     */
    protected Stack stack;

    /**
     * Creates a preorder children enumeration associated with the 
     * current object.
     * 
     * @param root The root object.
     * @param node The current object.
     */
    public PreorderEnumeration(ListTreeNode root, ListTreeNode node) {
        this.root = root;
        List result = new ArrayList();
        result.add(node);
        this.stack = new Stack();
        this.stack.push(new ChildEnumeration(root, result));
    }

    /**
     * Returns whether the preorder traversal has a next element.
     * 
     * @return Whether there is a next element.
     */
    @Override
    public boolean hasMoreElements() {
        return (!stack.empty() && ((Enumeration) stack.peek()).hasMoreElements());
    }

    /**
     * Returns the next element in the preorder children enumeration
     * 
     * @return The next element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object nextElement() {
        Enumeration enumer = (Enumeration) stack.peek();
        Object node = enumer.nextElement();
        Enumeration children;
        // The exhausted enumeration is popped before the children are pushed, so the top of the
        // stack is never an empty one.
        if (!enumer.hasMoreElements()) {
            stack.pop();
        }
        if (node instanceof ListTreeNode) {
            List child = ((ListTreeNode) node).getChildren();
            children = new ChildEnumeration(root, child);
            // Empty or null child lists are never pushed, so hasMoreElements only has to check the
            // top.
            if (children.hasMoreElements()) {
                stack.push(children);
            }
        }
        return node;
    }

}
