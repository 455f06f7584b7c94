/*
 * Enter handling for ColorEditor: inside a ClickCellEditor table cell it closes an open popup,
 * re-sends Enter to the combo box, or stops editing; elsewhere it opens the popup. It then
 * forwards Enter to the root pane's window-level binding and always reports the key as handled.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import app.table.ClickCellEditor;
import layout.store.KeyAction;

class EnterKeyAction extends KeyAction {
	private static final long serialVersionUID = 4640922702323108672L;
	final ColorEditor owner;

	EnterKeyAction(ColorEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyBinding(ActionEvent e) {
		Object editor = this.owner.comboBox.getClientProperty("AbstractComboBox.isTableCellEditor");
		if (editor instanceof ClickCellEditor) {
			if (this.owner.comboBox.getPopupList() != null && this.owner.comboBox.isPopupVisible()) {
				this.owner.comboBox.setPopupOpen(false);
			} else if (this.owner.comboBox.isEditing() && ((ClickCellEditor) editor).isKeepOpen()) {
				// In a keep-open editor during an edit, the Enter press is re-delivered to the
				// combo box's ancestor-of-focused bindings; when keep-open is set but no edit is
				// active, nothing happens here.
				this.owner.comboBox.processKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
						new KeyEvent(this.owner.comboBox, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
								KeyEvent.VK_ENTER, '\n'),
						JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, true);
			} else if (!((ClickCellEditor) editor).isKeepOpen()) {
				((CellEditor) editor).stopCellEditing();
			}
		} else {
			this.owner.comboBox.setPopupOpen(true);
		}

		// pass the Enter key on to the root pane's binding
		JRootPane rp = SwingUtilities.getRootPane(this.owner.comboBox);
		if (rp == null) {
			return true;
		}

		InputMap rpInputMap = rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap rpActionMap = rp.getActionMap();
		if (rpInputMap == null || rpActionMap == null) {
			return true;
		}

		Object enter = rpInputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

		if (enter == null) {
			return true;
		}

		Action action = rpActionMap.get(enter);
		if (action == null) {
			return true;
		}

		// Copies id, command, time and modifiers onto a new event sourced from the root pane; a
		// missing root pane, map, binding or action skips this step.
		action.actionPerformed(new ActionEvent(rp, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
		return true;
	}
}
