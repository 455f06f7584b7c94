package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action that, when fired, asks the table it was built with to expand all its groups.
 */
class ExpandAllAction extends AbstractAction {
	private static final long serialVersionUID = -6954218961074237551L;

	final HeaderRendererTable table;
	final TableOwner owner;

	ExpandAllAction(TableOwner owner,
		String text,
		HeaderRendererTable table) {
		super(text);
		this.owner = owner;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		table.expandAll();
	}
}
