/*
 * Swing action bound to one ListUndoSupport that undoes the last edit through its undo manager.
 */
package app.undo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.InputEvents;

class UndoAction extends AbstractAction {
	private static final long serialVersionUID = -3366051410376533946L;
	final ListUndoSupport owner;

	UndoAction(ListUndoSupport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// When there is nothing to undo, InputEvents.notifyChange is called on the list instead.
		if (this.owner.getUndoManager().canUndo()) {
			this.owner.getUndoManager().undo();
			return;
		}
		InputEvents.notifyChange(this.owner.list);
	}
}
