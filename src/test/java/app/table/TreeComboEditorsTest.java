/*
 * Tests TreeWrapper, TreeComboEditor and CheckBoxTreeCellEditor, whose combo boxes are
 * TreeComboBox instances listing tree nodes. The nodes of a tree are listed in depth-first order
 * with the root hidden, and getDepth counts levels below that hidden root, starting at 0. An array
 * becomes the children of a root that stays hidden until setRootVisible(true) adds it as the first
 * item, which puts every other item one level deeper.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import app.color.TreeComboBox;

/** The table cell editors that choose a node of a tree in a combo box. */
class TreeComboEditorsTest {

    private static DefaultMutableTreeNode tree() {
        // Root "fruit" has apple, citrus and pear, and lime sits under citrus, so depth-first
        // order is apple, citrus, lime, pear.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("fruit");
        DefaultMutableTreeNode citrus = new DefaultMutableTreeNode("citrus");
        root.add(new DefaultMutableTreeNode("apple"));
        root.add(citrus);
        citrus.add(new DefaultMutableTreeNode("lime"));
        root.add(new DefaultMutableTreeNode("pear"));
        return root;
    }

    /**
     * String.valueOf turns each item into its text, and a DefaultMutableTreeNode's text is its
     * user object's toString, so nodes and plain objects compare alike.
     */
    private static Object[] items(TreeComboBox combo) {
        Object[] items = new Object[combo.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(combo.getItemAt(i));
        }
        return items;
    }

    @Test
    void theNodesAreTheItemsInTreeOrderAndAnEditChoosesOne() {
        TreeWrapper editor = new TreeWrapper(tree());
        TreeComboBox combo = (TreeComboBox) editor.getComboBox();

        assertFalse(combo.isEditable());
        assertArrayEquals(new Object[] { "apple", "citrus", "lime", "pear" }, items(combo));
        // Index 2 is lime, a grandchild of the hidden root, so its depth is 1; pear at index 3 is
        // a direct child, so its depth is 0.
        Object lime = combo.getItemAt(2);
        assertEquals(1, combo.getDepth(lime));
        assertEquals(0, combo.getDepth(combo.getItemAt(3)));

        // Starting an edit with the lime item returns the combo box itself as the editor
        // component, and that same object becomes both the selection and the editor's value.
        assertSame(combo, editor.getTableCellEditorComponent(null, lime, false, 0, 0));
        assertSame(lime, combo.getSelectedItem());
        assertSame(lime, editor.getCellEditorValue());
    }

    @Test
    void arraysBecomeChildrenOfAHiddenRootInBothEditors() {
        TreeComboEditor editor = new TreeComboEditor(new Object[] { "red", "green" });
        TreeComboBox combo = (TreeComboBox) editor.getComboBox();
        assertArrayEquals(new Object[] { "red", "green" }, items(combo));

        // With the root shown, the count grows from 2 to 3, and "red", now at index 1, sits one
        // level down.
        combo.setRootVisible(true);
        assertEquals(3, combo.getItemCount());
        assertEquals(1, combo.getDepth(combo.getItemAt(1)));

        // The check box editor is expected to turn its array into the same items, with the root
        // hidden.
        CheckBoxTreeCellEditor checks = new CheckBoxTreeCellEditor(new Object[] { "one", "two" });
        assertArrayEquals(new Object[] { "one", "two" }, items((TreeComboBox) checks.getComboBox()));
    }
}
