/*
 * Tests the auto-resize items that TableColumnChooser adds to the header popup of a ColumnSortBase
 * pane, whose model columns are split between a west table and a centre table. The tests find each
 * item by its component name, run its action listeners directly, and then read column widths. A
 * column that nothing resized keeps 75, the default width of a Swing TableColumn. One test fits
 * every column of both tables and shows a table's client property overriding the chooser; the
 * other fits only the column the popup was opened on.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The header popup's auto-resize items fit the columns of every table of the pane. */
class TableColumnChooserTest {

	/**
	 * Wider than the default column width of 75, so fitting the column that holds it must widen
	 * that column.
	 */
	private static final String LONG = "a much longer cell value than fits";

	/** Column 0 goes to the row header table, the others to the main table. */
	private static ColumnSortBase pane() {
		BasicTableModel model = new BasicTableModel(new Object[][] { { "x", LONG, "y" } },
				new Object[] { "Id", "Name", "A very long column title for a short value" }) {
			@Override
			public int getGroupId(int col) {
				// Only column 0 gets KIND_SECOND; the assertions find it at column 0 of the west
				// table, and the other two model columns at columns 0 and 1 of the centre table.
				return col == 0 ? ColumnInfo.KIND_SECOND : ColumnInfo.KIND_FIRST;
			}
		};
		return new ColumnSortBase(model, null, null, false, 0, true);
	}

	/**
	 * Every popup component is cast to JMenuItem, so the menu may hold only menu items. Each item
	 * whose name matches gets an ACTION_PERFORMED event at every one of its listeners.
	 */
	private static void click(JPopupMenu menu, String name) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			JMenuItem item = (JMenuItem) menu.getComponent(i);
			if (name.equals(item.getName()))
				for (ActionListener l : item.getActionListeners())
					l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, name));
		}
	}

	private static int width(JTable table, int column) {
		return table.getColumnModel().getColumn(column).getWidth();
	}

	@Test
	void resizeAllFitsEveryTableOfThePaneAndATablesPropertyWinsOverTheChooser() {
		ColumnSortBase pane = pane();
		TableColumnChooser chooser = new TableColumnChooser();
		JPopupMenu menu = new JPopupMenu();
		// The popup is built for the centre table's header, but the resize-all item is expected to
		// reach the west table as well.
		chooser.populateMenu(pane.getCenter().getTableHeader(), menu, 0);
		assertEquals(2, menu.getComponentCount());

		click(menu, TableColumnChooser.AUTO_RESIZE_ALL);
		// After fitting, the west column holding "x" shrinks below 75 and the centre column
		// holding the long value grows beyond 75. Centre column 1 holds a short value under a long
		// title, so it passes 75 only because its header is measured.
		assertTrue(width(pane.getWest(), 0) < 75);
		assertTrue(width(pane.getCenter(), 0) > 75);
		int titled = width(pane.getCenter(), 1);
		assertTrue(titled > 75);

		// With the table's own property set to FALSE, the next fit ignores the titles, so column 1
		// narrows below the width its title gave it.
		pane.getCenter().putClientProperty("AutoResize.considerHeader", Boolean.FALSE);
		click(menu, TableColumnChooser.AUTO_RESIZE_ALL);
		assertTrue(width(pane.getCenter(), 1) < titled);
	}

	@Test
	void resizeColumnFitsOnlyTheColumnThePopupWasOpenedOn() {
		ColumnSortBase pane = pane();
		JPopupMenu menu = new JPopupMenu();
		new TableColumnChooser().populateMenu(pane.getCenter().getTableHeader(), menu, 1);
		click(menu, TableColumnChooser.AUTO_RESIZE);
		// The popup was opened on column 1, so only that centre column changes; centre column 0
		// and west column 0 stay at 75.
		assertEquals(75, width(pane.getCenter(), 0));
		assertTrue(width(pane.getCenter(), 1) > 75);
		assertEquals(75, width(pane.getWest(), 0));
	}
}
