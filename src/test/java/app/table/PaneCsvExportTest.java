package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import app.table.render.ModelCsvExporter;

/** Saving the tables of a scroll pane (row header and main table) as CSV, with grouped headers. */
class PaneCsvExportTest {

	/** Column 0 goes to the row header table, the others to the main table. */
	private static ColumnSortBase pane() {
		BasicTableModel model = new BasicTableModel(
				new Object[][] { { 1, "a,b", 2.5 }, { 2, "x\"y", 3.0 } },
				new Object[] { "Id", "{Name:b}", "Price" }) {
			@Override
			public int getGroupId(int col) {
				return col == 0 ? ColumnInfo.KIND_SECOND : ColumnInfo.KIND_FIRST;
			}
		};
		ColumnSortBase pane = new ColumnSortBase(model, null, null, false, 0, true);
		JTable main = pane.getCenter();
		GroupableTableHeader header = new GroupableTableHeader(main.getColumnModel());
		header.setHeaderValueAt("Item", 0, 0, 2);
		main.setTableHeader(header);
		return pane;
	}

	@Test
	void writesTheGroupRowAboveTheTitlesWithoutStyleKeysAndQuotesCells() throws Exception {
		ColumnSortBase pane = pane();
		assertEquals(pane, pane.getWest().getClientProperty("TableScrollPane.Parent"));
		assertEquals(3, pane.getColumnCount());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TableModelCsvExporter.write(pane, out);
		assertEquals("Id,Item,Item,\r\n,Name,Price,\r\n1,\"a,b\",2.5,\r\n2,\"x\"\"y\",3.0,\r\n", out.toString());

		out.reset();
		TableModelCsvExporter.write(pane, out, 1, 1, 1, 1, false, null, null, ';');
		assertEquals("\"x\"\"y\";\r\n", out.toString());
	}

	@Test
	void deprecatedExporterReadsGroupNamesAtTheColumnOfTheHeadersOwnTable() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ModelCsvExporter.exportToStream(pane(), out, true);
		assertEquals("Id,Item,Item,\r\n,{Name:b},Price,\r\n1,\"a,b\",2.5,\r\n2,\"x\"\"y\",3.0,\r\n", out.toString());

		// From the second row on, the group line is still read from the header's first row.
		out.reset();
		ModelCsvExporter.exportToStream(pane(), out, 1, 0, -1, -1, true, null, null);
		assertEquals("Id,Item,Item,\r\n,{Name:b},Price,\r\n2,\"x\"\"y\",3.0,\r\n", out.toString());
	}

	@Test
	void deprecatedExporterThrowsWhenTheDiskIsFull() {
		OutputStream full = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("No space left on device");
			}
		};
		assertThrows(IOException.class, () -> ModelCsvExporter.exportToStream(pane(), full));
	}
}
