package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The tree model's root mirrors node removals into the flat row list. */
class ItemTableModelTest {

    @Test
    void removingAParentRowTakesItsShownChildrenWithIt() {
        RowIndex parent = new RowIndex(1), child1 = new RowIndex(2), child2 = new RowIndex(3), next = new RowIndex(4);
        parent.setChildren(new ArrayList<>(Arrays.asList(child1, child2)));
        NodeTableModel<TableRow> model = new NodeTableModel<TableRow>(new ArrayList<>(Arrays.asList(parent, next))) {
            public int getColumnCount() {
                return 1;
            }

            public void resetRows() {
            }
        };
        List<String> deleted = new ArrayList<>();
        model.addTableModelListener(e -> deleted.add(e.getFirstRow() + "-" + e.getLastRow()));

        model.removeNode(parent);

        assertEquals(Arrays.asList(next), model.getRows());
        assertEquals(Arrays.asList("0-2"), deleted);
    }
}
