/*
 * Opens the filter chooser dialog for a table. The owner window is resolved from the table's
 * dialog parent, and the dialog is preloaded with the current filter and column state. It is then
 * packed, positioned and shown, unless createDialog returns null.
 */
package app.table;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import layout.store.ComponentUtils;

@SuppressWarnings("serial")
class OpenFilterDialogAction extends AbstractAction {
	
	final ChooserTable table;

	OpenFilterDialogAction(ChooserTable table, String message) {
		super(message);
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window owner = ComponentUtils.getWindowForComponent(table.getDialogParent());
		ChooserDialog dialog = table.createDialog(owner, table.getMessage("Filter.FilterChooserDialogTitle"), table.getDialogParent());
		if (dialog == null) {
			return;
		}
		dialog.setPreselectedIndices(table.getFilterState());
		dialog.setSelectedColumns(table.getColumnState());
		dialog.pack();
		// Without an owner window, the dialog is placed relative to the table's dialog parent
		// component instead.
		dialog.setLocationRelativeTo(owner != null? owner : table.getDialogParent());
		dialog.setVisible(true);
	}

}
