/*
 * Timer callback that expands the node a DropLocationListener scheduled, then stops that Swing
 * timer so it does not repeat and clears the listener's expandTimer.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandAction implements ActionListener {

	final TableRow		node;

	final DropLocationListener	owner;

	ExpandAction(DropLocationListener owner, TableRow node)
	{
		this.owner = owner;
		this.node = node;
	} 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		TreeTable.setNodeExpanded(owner.table, (ParentNode) node, true);
		owner.expandTimer.stop();
		owner.expandTimer = null;
	}
}
