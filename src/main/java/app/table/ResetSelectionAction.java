/*
 * Action that stops any active cell edit and finishes editing, then selects again the node that
 * was selected before.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetSelectionAction extends AbstractAction {

	ResetSelectionAction(PropertyPane paramPropertyPane, String paramString, Icon paramIcon) {
		super(paramString, paramIcon);
		this.owner = paramPropertyPane;
	}

	private static final long serialVersionUID = -7464679467051917753L;
	final PropertyPane owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		// The node is read before clearSelection runs, because clearing would lose it.
		PropertyNode localPropertyNode = this.owner.table.getSelectedNode();
		this.owner.table.clearSelection();
		if (this.owner.table.isEditing()) this.owner.table.getCellEditor().stopCellEditing();
		this.owner.table.finishEditing();
		this.owner.table.setSelectedProperty(localPropertyNode);
	}
}
