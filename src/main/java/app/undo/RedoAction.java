/*
 * Swing action bound to one ListUndoSupport that redoes the last undone edit through its undo
 * manager.
 */
package app.undo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.InputEvents;

class RedoAction extends AbstractAction {
	private static final long serialVersionUID = 7162675928851447532L;
	final ListUndoSupport owner;

	RedoAction(ListUndoSupport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// When there is nothing to redo, InputEvents.notifyChange is called on the list instead.
		if (this.owner.getUndoManager().canRedo()) {
			this.owner.getUndoManager().redo();
			return;
		}
		InputEvents.notifyChange(this.owner.list);
	}
}
