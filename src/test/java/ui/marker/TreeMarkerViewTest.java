package ui.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** Marks on the rows of a tree, placed on the marker bar beside it. */
class TreeMarkerViewTest {

    @Test
    void aTreeOfVariableRowHeightsWithNoRowShownStillPlacesMarkers() {
        JTree tree = new JTree(new DefaultMutableTreeNode("root"));
        tree.setRootVisible(false);
        tree.setRowHeight(0);
        TreeMarkerView view = new TreeMarkerView(tree);
        assertEquals(0, view.getRowCount());
        assertEquals(0, view.getLocation(0, 400).y);
    }
}
