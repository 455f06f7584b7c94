/*
 * A Swing action that, when fired, asks the table it was built with to collapse all its groups.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CollapseAllAction extends AbstractAction {
	private static final long serialVersionUID = -5539707754960338635L;

	final HeaderRendererTable table;
	final TableOwner owner;

	CollapseAllAction(TableOwner owner,
		String text,
		HeaderRendererTable table) {
		super(text);
		this.owner = owner;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.collapseAll();
	}
}
