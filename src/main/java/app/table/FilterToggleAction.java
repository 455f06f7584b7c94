/*
 * Menu action that passes the source item's selected state to the model's applyFilterState. The
 * table is marked modified and its view refreshed only when the table's filter text is non-null
 * and non-empty.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

@SuppressWarnings("serial")
class FilterToggleAction extends AbstractAction {
	
	final ChooserTable table;
	final TreeFilterTableModel model;

	FilterToggleAction(ChooserTable table, TreeFilterTableModel model) {
		super();
		this.table = table;
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JMenuItem source = (JMenuItem) e.getSource();
		model.applyFilterState(source.isSelected());
		if (table.filterText == null || table.filterText.length() == 0) {
			return;
		}
		table.setModified(true);
		table.refreshView();
	}

}
