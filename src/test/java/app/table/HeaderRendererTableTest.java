/*
 * Checks HeaderRendererTable on two kinds of structure change. A CompoundTableModelEvent with the
 * header-row marker leaves a column's custom header renderer in place. A plain
 * fireTableStructureChanged drops it. A table over a tracking RowModel shows the new row count
 * after its source gains a row and signals a structure change.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

/** The table keeping its columns' header renderers through structure changes of its model. */
class HeaderRendererTableTest {

    private static DefaultTableModel model() {
        return new DefaultTableModel(new Object[][] { { "a", 1 }, { "b", 2 } }, new Object[] { "name", "n" });
    }

    @Test
    void aCompoundStructureChangeKeepsTheHeaderRenderersAPlainOneDropsThem() {
        DefaultTableModel model = model();
        HeaderRendererTable table = new HeaderRendererTable(model);
        TableCellRenderer renderer = new DefaultTableCellRenderer();
        table.getColumnModel().getColumn(1).setHeaderRenderer(renderer);

        // HEADER_ROW is the first-row value a structure-change event carries; the compound adds
        // one insert of row 1.
        CompoundTableModelEvent compound = new CompoundTableModelEvent(model, TableModelEvent.HEADER_ROW);
        compound.add(new TableModelEvent(model, 1, 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        model.fireTableChanged(compound);
        // Column 1 still holds the very same renderer object.
        assertSame(renderer, table.getColumnModel().getColumn(1).getHeaderRenderer());

        model.fireTableStructureChanged();
        // After a plain structure change, column 1 has no header renderer.
        assertNull(table.getColumnModel().getColumn(1).getHeaderRenderer());
    }

    @Test
    void aTrackingRowModelIsRebuiltWithoutGroups() {
        DefaultTableModel source = model();
        RowModel rows = new RowModel(source);
        // Tracking is switched on before the table wraps the row model.
        rows.setTracking(true);
        HeaderRendererTable table = new HeaderRendererTable(rows);

        source.addRow(new Object[] { "c", 3 });
        source.fireTableStructureChanged();

        // The count is the two original rows plus c.
        assertEquals(3, table.getRowCount());
    }
}
