/*
 * Builds composite models from DefaultTableModel and SpanTableModel children. It checks the column
 * and row counts, reads and writes that reach the owning child, a child span moved into composite
 * columns, and a child's change event re-sent by the composite.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * CompositeTableModel puts child models side by side: columns follow the child order, the rows
 * are the longest child's, and spans and changes of a child show in composite columns.
 */
class CompositeTableModelTest {

    @Test
    void childrenSitSideBySide() {
        DefaultTableModel left = new DefaultTableModel(new Object[][] {{"a", "b"}, {"c", "d"}, {"e", "f"}}, new Object[] {"x", "y"});
        DefaultTableModel right = new DefaultTableModel(new Object[][] {{"z"}}, new Object[] {"w"});
        // Left is two columns by three rows and right is one by one, so the composite is 2 + 1 = 3
        // columns wide and max(3, 1) = 3 rows tall.
        CompositeTableModel model = new CompositeTableModel(new TableModel[] {left, right});

        assertEquals(3, model.getColumnCount());
        assertEquals(3, model.getRowCount());
        assertEquals("d", model.getValueAt(1, 1));
        // Composite column 2 is right's column 0, the first column past left's two.
        assertEquals("z", model.getValueAt(0, 2));
        assertNull(model.getValueAt(2, 2), "below a shorter child the cells are empty");
        // getModelAt names the child that owns the column even on a row that child lacks.
        assertSame(right, model.getModelAt(2, 2));
        // Writing composite cell (0, 2) lands in right's cell (0, 0).
        model.setValueAt("q", 0, 2);
        assertEquals("q", right.getValueAt(0, 0));
    }

    @Test
    void aChildsSpansAndChangesShowInCompositeColumns() {
        DefaultTableModel left = new DefaultTableModel(2, 2);
        SpanTableModel right = new SpanTableModel(2, 3);
        // The span's column, its second value, is 1 in the child and becomes 1 + 2 = 3 once left's
        // two columns come first.
        right.addSpan(new CellSpan(0, 1, 2, 2));
        CompositeTableModel model = new CompositeTableModel(new TableModel[] {left, right});
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener(events::add);

        // Asked for cell (1, 4) rather than the span's first cell (0, 3), the model still returns
        // the shifted span.
        assertEquals(new CellSpan(0, 3, 2, 2), model.getCellAt(1, 4));
        // Left is a plain model, so its cells have no span.
        assertNull(model.getCellAt(0, 0));
        // One change in the left child reaches the listener as exactly one event, and its source
        // is the composite.
        left.setValueAt("v", 1, 0);
        assertEquals(1, events.size());
        assertSame(model, events.get(0).getSource());
    }
}
