/*
 * Tests ColumnMappingTableModel, where entry i of the column map names the wrapped column shown at
 * position i, and ModelUtil's conversions in both directions.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A model showing its wrapped model's columns reordered and hidden through a column map. */
class ColumnMappingTableModelTest {

    @Test
    void mappedColumnsReadTheWrappedColumnsAndTheChainMapsThemBothWays() {
        DefaultTableModel source = new DefaultTableModel(new Object[][] { { "a", 1, true } },
                new Object[] { "name", "n", "flag" });
        ColumnMappingTableModel mapped = new ColumnMappingTableModel(source);
        // With map {2, 0}, view 0 shows flag, view 1 shows name, and the n column is hidden.
        mapped.setColumnMap(new int[] { 2, 0 });

        assertEquals(true, mapped.getValueAt(0, 0));
        assertEquals("a", mapped.getValueAt(0, 1));
        // Column 2 lies past the end of the map and reads null.
        assertNull(mapped.getValueAt(0, 2));
        assertEquals(2, ModelUtil.toBaseColumnOfModel(mapped, 0, source));
        // Going back, base 0 is view 1, and hidden base 1 gives -1.
        assertEquals(1, ModelUtil.toViewColumn(mapped, 0));
        assertEquals(-1, ModelUtil.toViewColumn(mapped, 1));
    }
}
