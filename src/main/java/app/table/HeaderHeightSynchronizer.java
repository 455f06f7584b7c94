/*
 * Resize listener that gives a group of tables the same header height. It finds the tallest
 * preferred header height and raises every other header to it, using setForcedHeight on a
 * DragAwareTableHeader and replacing the preferred size on any other header.
 */
package app.table;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

final class HeaderHeightSynchronizer extends ComponentAdapter {
	final JTable[] tables;

	HeaderHeightSynchronizer(JTable[] someTables) {
		tables = someTables;
	}

	@Override
	public void componentResized(ComponentEvent anEvt) {
		int extent;
		int maxExtent;
		JTableHeader header;
		int headExt;

		// index of the table with the tallest header
		extent = -1;
		// maxExtent starts at 1, so a header must be taller than 1 to win. If none is, extent
		// stays -1 and every header not already at height 1 is set to 1.
		maxExtent = 1;

		for (int i = 0; i < tables.length; i++) {
			header = tables[i].getTableHeader();

			if (header == null) {
				headExt = 0;
			}
			else {
				header = tables[i].getTableHeader();
				headExt = header.getPreferredSize().height;
			}

			// Strict > keeps the first table on a tie. For example, heights 20, 24, 24 give extent
			// 1 and maxExtent 24.
			if (headExt > maxExtent) {
				maxExtent = headExt;
				extent = i;
			}
		}

		for (int i = 0; i < tables.length; i++) {
			header = tables[i].getTableHeader();

			if (header == null || extent == i || header.getPreferredSize().height == maxExtent) {
				continue;
			}

			boolean dragAware = header instanceof DragAwareTableHeader;

			if (dragAware) {
                ((DragAwareTableHeader)header).setForcedHeight(maxExtent);
            }
			else {
				header.setPreferredSize(new Dimension(header.getPreferredSize().width, maxExtent));
			}
		}
	}
}
