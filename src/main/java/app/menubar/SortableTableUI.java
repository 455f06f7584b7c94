/*
 * Table UI that paints its grid with a TreeTableLineRenderer built on the inherited table and
 * renderer pane.
 */
package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.HeaderPainter;

public class SortableTableUI extends TableUIBase {
	public static ComponentUI createTableUI(JComponent tbl) {
		return new SortableTableUI();
	}

	protected HeaderPainter createGridPainter() {
		return new TreeTableLineRenderer(table, rendererPane);
	}
}
