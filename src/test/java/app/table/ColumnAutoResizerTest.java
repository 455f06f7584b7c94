/*
 * Tests ColumnAutoResizer on a table with a GroupableTableHeader whose group row spans columns A
 * and B under the title AB. The resizer keeps its mouse listener in the table's columnAutoResizer
 * client property. A double click on a column boundary fits column widths to their content: in the
 * group row it fits every column of the group, and in the title row only the column left of the
 * boundary.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A double click on a header boundary fits the column left of it, or every column of its group. */
class ColumnAutoResizerTest {

	private static JTable table() {
		JTable table = new JTable(new DefaultTableModel(
				new Object[][] { { "x", "a much longer cell value than fits", "y" } }, new Object[] { "A", "B", "C" }));
		GroupableTableHeader header = new GroupableTableHeader(table.getColumnModel());
		header.setHeaderValueAt("AB", 0, 0, 2);
		table.setTableHeader(header);
		// Three columns of the default 75 put boundaries at 75 and 150; a height of 40 holds the
		// group row, hit at y 5, above the title row, hit at y 30.
		header.setSize(225, 40);
		new ColumnAutoResizer(table);
		return table;
	}

	private static void doubleClick(JTable table, int x, int y) {
		MouseInputListener l = (MouseInputListener) table.getClientProperty("columnAutoResizer");
		// A two-click BUTTON1 event with the header as source, passed straight to the listener.
		l.mouseClicked(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false,
				MouseEvent.BUTTON1));
	}

	@Test
	void fitsTheGroupsColumnsFromTheGroupRowAndOneColumnFromTheTitleRow() {
		JTable table = table();
		// x 75 is the A|B boundary, and y 5 is in the group row: A shrinks to its short text, B
		// grows to the long one, and C stays 75.
		doubleClick(table, 75, 5);
		assertTrue(table.getColumnModel().getColumn(0).getWidth() < 75);
		assertTrue(table.getColumnModel().getColumn(1).getWidth() > 75);
		assertEquals(75, table.getColumnModel().getColumn(2).getWidth());

		table = table();
		// The same boundary in the title row fits only A, so B keeps 75.
		doubleClick(table, 75, 30);
		assertTrue(table.getColumnModel().getColumn(0).getWidth() < 75);
		assertEquals(75, table.getColumnModel().getColumn(1).getWidth());

		table = table();
		// x 110 lies inside B and on no boundary, so no width changes.
		doubleClick(table, 110, 30);
		assertEquals(75, table.getColumnModel().getColumn(0).getWidth());
		assertEquals(75, table.getColumnModel().getColumn(1).getWidth());
	}
}
