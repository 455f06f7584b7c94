/*
 * Selects the first entry of the owning controller's popup and closes it. It then runs the combo
 * box's enter action or, when there is none, resets the box to the controller's current selection
 * value and repaints the editor.
 */
package app.menubar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;

import app.color.ComboHost;

class ComboEditorAction extends AbstractAction {
	private static final long serialVersionUID = -7149449840313602840L;
	final ComboController owner;

	ComboEditorAction(ComboController o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		int mode = Flags2.mode;
		ComboController controller = owner;
		if (mode == 0) {
			if (controller.popup != null) {
				owner.popup.selectIndex(0);
				owner.popup.setVisible(false);
			}
			controller = owner;
		}
		JComboBox box = controller.comboBox;
		if (mode == 0) {
			// A ComboHost with an enter action ends the handling there; a ComboHost without one
			// falls through to the reset below, like any other box.
			if (box instanceof ComboHost) {
				box = (ComboHost) owner.comboBox;
				if (mode == 0) {
					if (((ComboHost) box).getEnterAction() != null) {
						((ComboHost) owner.comboBox).getEnterAction().actionPerformed(evt);
						if (mode == 0) {
							return;
						}
					}
					box = owner.comboBox;
				}
			} else {
				box = owner.comboBox;
			}
		}
		ComboBoxEditor ed = box.getEditor();
		if (mode == 0) {
			if (ed == null) {
				return;
			}
			owner.comboBox.setSelectedItem(owner.selection.getCurrentValue());
			ed = owner.comboBox.getEditor();
		}
		ed.getEditorComponent().repaint();
	}
}
