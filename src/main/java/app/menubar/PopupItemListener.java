package app.menubar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener an ExComboBoxPopup puts first on its popup panel: an item selected in the panel
 * becomes the combo box's selection and the popup closes, unless the panel carries the
 * "doNotCancelPopup" client property (copied from the combo box).
 */
class PopupItemListener implements ItemListener {

	final ExComboBoxPopup owner;

	PopupItemListener(ExComboBoxPopup owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		owner.exComboBox.setSelectedItem(e.getItem());
		if (owner.popupPanel != null && Boolean.TRUE.equals(owner.popupPanel.getClientProperty("doNotCancelPopup"))) {
			return;
		}
		owner.hide();
	}
}
