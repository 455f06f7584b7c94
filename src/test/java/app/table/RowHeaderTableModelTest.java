package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.render.CellRenderer;

/** The row header model shows its model transposed: the model's columns become its rows. */
class RowHeaderTableModelTest {

    @Test
    void transposedTheColumnNamesBecomeTheRowHeaderAndTheFirstColumnTheHeader() {
        DefaultTableModel data = new DefaultTableModel(
                new Object[][] { { "north", 1, 2 }, { "south", 3, 4 } }, new Object[] { "region", "q1", "q2" });
        RowHeaderTableModel model = new RowHeaderTableModel(data);
        model.setRowHeaderShown(true);

        assertEquals(2, model.getRowCount());
        assertEquals(3, model.getColumnCount());
        assertEquals("q2", model.getValueAt(1, 0));
        assertEquals("south", model.getColumnName(2));
        assertEquals(4, model.getValueAt(1, 2));
        model.setValueAt(9, 0, 2);
        assertEquals(9, data.getValueAt(1, 1));
        assertEquals(ColumnInfo.KIND_SECOND, model.getGroupId(0));
        assertEquals(ColumnInfo.KIND_FIRST, model.getGroupId(1));
    }

    static class SpannedData extends DefaultTableModel implements MetaTableModel, SpanModel {
        SpannedData() {
            super(new Object[][] { { "north", 1 }, { "south", 3 } }, new Object[] { "region", "q1" });
        }

        public CellRenderer getCellMeta(int row, int column) {
            return null;
        }

        public EditorContext getCellType(int row, int column) {
            return null;
        }

        public Class<?> getCellClass(int row, int column) {
            return getValueAt(row, column).getClass();
        }

        public CellSpan getCellAt(int row, int column) {
            return new CellSpan(row, column, 1, 1);
        }

        public boolean isEmpty2() {
            return false;
        }
    }

    @Test
    void transposedHeadersAndSpansFollowTheWrappedCellTheyShow() {
        RowHeaderTableModel model = new RowHeaderTableModel(new SpannedData());
        model.setRowHeaderShown(true);

        assertEquals("south", model.getColumnName(2));
        CellSpan span = model.getCellAt(0, 2);
        assertEquals(0, span.getRow());
        assertEquals(2, span.getColumn());
    }
}
