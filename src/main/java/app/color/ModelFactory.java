package app.color;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Builds a tree model from data the way JTree does: a tree node is the root itself; arrays,
 * vectors and hashtables become the children of a hidden root, nested ones as sub-trees.
 */
public final class ModelFactory {

    private ModelFactory() {
    }

    public static TreeModel create(Object data) {
        if (data instanceof TreeNode) return new DefaultTreeModel((TreeNode) data);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        JTree.DynamicUtilTreeNode.createChildren(root, data);
        return new DefaultTreeModel(root);
    }
}
