package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A table with merged cells: a span's cells share its bounds and the arrow keys step over it. */
class CellSpanTableTest {

    /** A 4x4 model whose cells (1,1)-(2,2) are one merged cell. */
    static class MergedModel extends DefaultTableModel implements SpanModel {
        private static final long serialVersionUID = 1L;

        MergedModel() {
            super(4, 4);
        }

        @Override
        public CellSpan getCellAt(int row, int column) {
            CellSpan span = new CellSpan(1, 1, 2, 2);
            return span.covers(row, column) ? span : null;
        }

        @Override
        public boolean isEmpty2() {
            return false;
        }
    }

    @Test
    void cellsOfASpanShareItsBoundsAndPointsHitItsAnchor() {
        CellSpanTable table = new CellSpanTable(new MergedModel());
        Rectangle span = table.getOriginalCellRect(1, 1, false).union(table.getOriginalCellRect(2, 2, false));
        assertEquals(span, table.getCellRect(2, 1, false));
        assertEquals(table.getOriginalCellRect(0, 0, false), table.getCellRect(0, 0, false));
        Rectangle inner = table.getOriginalCellRect(2, 2, false);
        assertEquals(1, table.getSpanRowAtPoint(inner.getLocation()));
        assertEquals(1, table.getSpanColumnAtPoint(inner.getLocation()));

        table.setCellSpanOn(false);
        assertNull(table.getCellSpanAt(2, 2));
        assertEquals(inner, table.getCellRect(2, 2, false));
    }

    @Test
    void arrowKeysStepOverASpanAndLeaveOtherCellsToTheTable() {
        CellSpanTable table = new CellSpanTable(new MergedModel());
        AtomicInteger delegated = new AtomicInteger();
        AbstractAction plain = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                delegated.incrementAndGet();
            }
        };
        table.changeSelection(1, 1, false, false);
        press(table, plain, KeyEvent.VK_RIGHT);
        assertEquals(3, table.getSelectedColumn());
        assertEquals(1, table.getSelectedRow());

        table.changeSelection(2, 2, false, false);
        press(table, plain, KeyEvent.VK_DOWN);
        assertEquals(3, table.getSelectedRow());
        press(table, plain, KeyEvent.VK_UP);
        assertEquals(1, delegated.get());

        table.changeSelection(2, 1, false, false);
        press(table, plain, KeyEvent.VK_UP);
        assertEquals(0, table.getSelectedRow());
        assertEquals(1, delegated.get());
    }

    private static void press(CellSpanTable table, AbstractAction plain, int key) {
        new SpanNavigationAction(plain, KeyStroke.getKeyStroke(key, 0))
                .actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, ""));
    }
}
