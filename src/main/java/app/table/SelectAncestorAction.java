/*
 * Action that clears the selection, stops any edit and calls clearAll. It then selects the nearest
 * node, starting from the old selection itself, whose parent is null or an ItemTableModel; with no
 * prior selection, nothing is selected.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SelectAncestorAction extends AbstractAction {

	SelectAncestorAction(PropertyPane paramPropertyPane, String paramString, Icon paramIcon) {
		super(paramString, paramIcon);
		this.owner = paramPropertyPane;
	}

	private static final long serialVersionUID = 8746366434740536113L;
	final PropertyPane owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		PropertyNode localPropertyNode1 = this.owner.table.getSelectedNode();
		this.owner.table.clearSelection();
		if (this.owner.table.isEditing()) this.owner.table.getCellEditor().stopCellEditing();
		this.owner.table.clearAll();
		// selects the closest node whose parent is missing or an ItemTableModel
		for (PropertyNode localPropertyNode2 = localPropertyNode1; localPropertyNode2 != null; localPropertyNode2 = (PropertyNode)localPropertyNode2.getParent()) {
			// For C under B under an ItemTableModel A, C is skipped and B is selected; each
			// skipped parent must be a PropertyNode, or the cast fails.
			if (localPropertyNode2.getParent() != null && !(localPropertyNode2.getParent() instanceof ItemTableModel)) continue;
			this.owner.table.setSelectedProperty(localPropertyNode2);
			break;
		}
	}
}
