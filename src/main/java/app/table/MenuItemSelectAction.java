/*
 * Action that works only while its bound menu item is selected: it passes a null selection to the
 * table's applySelection, then refreshes the view. It checks the stored item, not the event
 * source.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

@SuppressWarnings("serial")
class MenuItemSelectAction extends AbstractAction {
	
	final JMenuItem menuItem;
	final ChooserTable table;

	MenuItemSelectAction(ChooserTable table, JMenuItem target) {
		super();
		this.table = table;
		this.menuItem = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!menuItem.isSelected()) {
			return;
		}
		table.applySelection((int[]) null);
		table.refreshView();
	}

}
