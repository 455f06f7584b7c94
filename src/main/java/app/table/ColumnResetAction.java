/*
 * Menu action that, when fired, asks the table to update the given menu item for its fixed column
 * index. The event itself is not read.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

@SuppressWarnings("serial")
class ColumnResetAction extends AbstractAction {
	
	final JMenuItem menuItem;
	final int index;
	final ChooserTable table;

	ColumnResetAction(ChooserTable table, JMenuItem target, int index) {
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
