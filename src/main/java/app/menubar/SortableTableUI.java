package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.TableDelegate;

/**
 * Table UI whose delegate is a TreeTableLineRenderer.
 */
public class SortableTableUI extends TableUIBase {
	public static ComponentUI createTableUI(JComponent tbl) {
		return new SortableTableUI();
	}

	protected TableDelegate newTableDelegate() {
		return new TreeTableLineRenderer(table, rendererPane);
	}
}
