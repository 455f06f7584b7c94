/*
 * Hides the owning ComboController's popup, if it has one, and then passes the action event on to
 * the popup action of the controller's combo box.
 */
package app.menubar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;

import app.color.ComboHost;

class ComboActionForwarder extends AbstractAction {
	private static final long serialVersionUID = -5653555874369511434L;
	final ComboController owner;

	ComboActionForwarder(ComboController o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		int mode = Flags2.mode;
		ComboController controller = owner;
		if (mode == 0) {
			if (controller.popup != null) {
				owner.popup.setVisible(false);
			}
			controller = owner;
		}
		JComboBox box = controller.comboBox;
		if (mode == 0) {
			if (!(box instanceof ComboHost)) {
				return;
			}
			box = owner.comboBox;
		}
		// Handling stops early when the combo box is not a ComboHost or offers no popup action, so
		// in those cases only the hiding step takes effect.
		Action a = ((ComboHost) box).getPopupAction();
		if (mode == 0) {
			if (a == null) {
				return;
			}
			a = ((ComboHost) owner.comboBox).getPopupAction();
		}
		a.actionPerformed(evt);
	}
}
