package app.table;

import java.awt.Color;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Follows the checked columns of the chooser's tree: with none checked the message turns into the
 * error message in red and OK is disabled, otherwise the display message shows and OK is enabled.
 */
class TreeSelectionSync implements TreeSelectionListener {
	final ChooserDialog owner;

	TreeSelectionSync(ChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		if (owner.okAction == null || owner.messageLabel == null)
			return;
		boolean none = owner.getSelectedModelIndices().length == 0;
		owner.messageLabel.setText(owner.localize(none ? "TableColumnChooserDialog.errorMessage"
				: "TableColumnChooserDialog.dispayMessage"));
		owner.messageLabel.setForeground(none ? Color.RED : Color.BLACK);
		owner.okAction.setEnabled(!none);
	}

}
