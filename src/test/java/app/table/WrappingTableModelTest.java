package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A node seen through a row mapper: the wrapper maps cells and wraps and unwraps children. */
class WrappingTableModelTest {

    static class Node extends AbstractEditableNode {
        final String name;
        Node(String name) { this.name = name; }
        @Override public Object getValueAt(int column) { return name + column; }
    }

    @Test
    void cellsGoThroughTheMapperAndChildrenComeWrapped() {
        Node parent = new Node("p");
        Node a = new Node("a");
        Node b = new Node("b");
        parent.setChildren(new ArrayList<>(Arrays.asList(a, b)));
        WrappingRowMapper mapper = new WrappingRowMapper(new int[] { 2, 0 });
        WrappingTableModel wrapper = new WrappingTableModel(mapper, parent);

        assertEquals("p2", wrapper.getValueAt(0));
        assertEquals("p0", wrapper.getValueAt(1));
        assertNull(wrapper.getValueAt(5));
        assertFalse(wrapper.isCellEditable(5));

        List<?> children = wrapper.getChildren();
        assertEquals(2, children.size());
        assertTrue(children.get(0) instanceof WrappingTableModel);
        assertSame(a, ((NodeWrapper) children.get(0)).getModel());
        assertEquals("b2", ((TableRow) children.get(1)).getValueAt(0));
        assertEquals(new WrappingTableModel(mapper, b), children.get(1));

        // Wrapped children handed back reach the node unwrapped.
        wrapper.setChildren(new ArrayList<>(Arrays.asList(children.get(1))));
        assertEquals(Arrays.asList(b), parent.getChildren());
    }

    @Test
    void childrenAddedAtAnIndexReachTheNodeUnwrappedAsOneInsertion() {
        List<Object> inserted = new ArrayList<>();
        Node parent = new Node("p") {
            @Override public void addChildrenAt(List children, int index) { inserted.addAll(children); }
        };
        WrappingRowMapper mapper = new WrappingRowMapper(new int[] { 0 });
        Node a = new Node("a");
        new WrappingTableModel(mapper, parent).addChildrenAt(Arrays.asList(new WrappingTableModel(mapper, a)), 0);
        assertEquals(Arrays.asList(a), inserted);
    }
}
