package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A model showing its wrapped model's columns reordered and hidden through a column map. */
class ColumnMappingTableModelTest {

    @Test
    void mappedColumnsReadTheWrappedColumnsAndTheChainMapsThemBothWays() {
        DefaultTableModel source = new DefaultTableModel(new Object[][] { { "a", 1, true } },
                new Object[] { "name", "n", "flag" });
        ColumnMappingTableModel mapped = new ColumnMappingTableModel(source);
        mapped.setColumnMap(new int[] { 2, 0 });

        assertEquals(true, mapped.getValueAt(0, 0));
        assertEquals("a", mapped.getValueAt(0, 1));
        assertNull(mapped.getValueAt(0, 2));
        assertEquals(2, ModelUtil.toBaseColumnOfModel(mapped, 0, source));
        assertEquals(1, ModelUtil.toViewColumn(mapped, 0));
        assertEquals(-1, ModelUtil.toViewColumn(mapped, 1));
    }

    @Test
    void spansAndBatchedCellUpdatesLandOnTheMappedViewColumns() {
        SpanTableModel source = new SpanTableModel(2, 4);
        source.addSpan(new CellSpan(0, 2, 1, 2));
        ColumnMappingTableModel mapped = new ColumnMappingTableModel(source);
        mapped.setColumnMap(new int[] { 1, 2, 3 });

        assertEquals(new CellSpan(0, 1, 1, 2), mapped.getCellAt(0, 2));

        List<TableModelEvent> heard = new ArrayList<>();
        mapped.addTableModelListener(heard::add);
        CompoundTableModelEvent batch = new CompoundTableModelEvent(source, 0, Integer.MAX_VALUE);
        batch.add(new TableModelEvent(source, 1, 1, 3));
        mapped.tableChanged(batch);
        assertEquals(1, heard.size());
        assertEquals(2, heard.get(0).getColumn());
    }
}
