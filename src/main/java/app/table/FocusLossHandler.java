/*
 * Ends editing when focus leaves the table for another component in the same window. It walks up
 * from the permanent focus owner. If the owner table is found, focus is still inside it. At the
 * first window or parentless applet, it acts only if that is the table's own root and the table is
 * editing.
 */
package app.table;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

class FocusLossHandler extends EditingFocusListener {
	final GridTableModel owner;

	public FocusLossHandler(GridTableModel owner,
		KeyboardFocusManager keyboardFocusManager) {
		super(owner, keyboardFocusManager);
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// A null focus owner skips the loop, so nothing happens.
		for (Component c = this.focusManager.getPermanentFocusOwner(); c != null; ) {
			if (c == this.owner)
				return;
			if ((c instanceof Window) || ((c instanceof Applet) && (c.getParent() == null))) {
				if (c != SwingUtilities.getRoot(this.owner)) {
					return;
				}
				if (!this.owner.isEditing()) {
					return;
				}

				// Boolean.TRUE：focus出了表格，停止编辑
				if (this.owner.getClientProperty( "terminateEditOnFocusLost") != Boolean.TRUE) {
					return;
				}
				// stopCellEditing can refuse, for example on a value it won't accept. Editing then
				// continues, and cancelCellEditing discards it.
				this.owner.getCellEditor().stopCellEditing();
				if (!this.owner.isEditing()) {
					return;
				}
				this.owner.getCellEditor().cancelCellEditing();
				return;
			}
			c = c.getParent();
		}
	}
}
