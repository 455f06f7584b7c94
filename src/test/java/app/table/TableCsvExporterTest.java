package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.jupiter.api.Test;

import app.table.render.PassThroughCellConverter;

/** Saving a sorted JTable as CSV: rows in the order shown, a multi-line cell kept in one record. */
class TableCsvExporterTest {

    @Test
    void writesTheRowsAsSortedWithTheirOwnRowNumbers() throws Exception {
        JTable table = new JTable(new Object[][] {{"b", 1}, {"a\nx", 2}}, new Object[] {"Name", "N"});
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.ASCENDING)));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TableCsvExporter.write(table, out, false);
        assertEquals("\"a\nx\",2,\r\nb,1,\r\n", out.toString());

        out.reset();
        TableCsvExporter.write(table, out, 1, 1, 1, 1, false, (t, v, row, col) -> row + ":" + v, null);
        assertEquals("1:1,\r\n", out.toString());

        out.reset();
        app.table.render.TableCsvExporter.exportToStream(table, out, 1, 1, 1, 1, false,
                new PassThroughCellConverter() {
                    @Override
                    public Object getCellValue(JTable t, Object v, int row, int col) {
                        return row + ":" + v;
                    }
                }, null);
        assertEquals("1:1,\r\n", out.toString());
    }

    @Test
    void theDeprecatedExporterThrowsWhenTheDiskIsFull() {
        JTable table = new JTable(new Object[][] {{"a", 1}}, new Object[] {"Name", "N"});
        OutputStream full = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        };
        assertThrows(IOException.class, () -> app.table.render.TableCsvExporter.exportToStream(table, full));
    }
}
