/*
 * Menu action that, when fired, passes its menu item and fixed column index to the table's
 * updateColumnItem. The event itself is not read.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

@SuppressWarnings("serial")
class ColumnToggleAction extends AbstractAction {
	
	final JMenuItem menuItem;
	final int index;
	final ChooserTable table;

	ColumnToggleAction(ChooserTable table, JMenuItem target, int index) {
		super();
		this.table = table;
		this.menuItem = target;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		table.updateColumnItem(menuItem, index);
	}

}
