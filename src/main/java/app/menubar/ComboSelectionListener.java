/*
 * On a selection event, restores the host's selected item from the controller's selection when the
 * host reports none, then hides the controller if it suppresses its popup. Deselection events are
 * ignored.
 */
package app.menubar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener {
	final ComboController owner;

	ComboSelectionListener(ComboController o) {
		owner = o;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		int mode = Flags2.mode;
		int state = e.getStateChange();
		if (mode == 0) {
			if (state != ItemEvent.SELECTED) {
				return;
			}
			state = owner.host.hasSelection() ? 1 : 0;
		}
		ComboController controller;
		if (mode == 0) {
			if (state == 0) {
				controller = owner;
				if (mode == 0) {
					// A null selection leaves the host empty; the hide check still runs.
					if (controller.selection != null) {
						owner.host.setSelectedItem(owner.selection.getCurrentValue());
					}
					controller = owner;
				}
			} else {
				controller = owner;
			}
			if (mode != 0) {
				controller.hide();
				return;
			}
			state = controller.isPopupSuppressed() ? 1 : 0;
		}
		if (state == 0) {
			return;
		}
		controller = owner;
		controller.hide();
	}
}
