package app.table;

import java.awt.Color;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Follows the checked columns of the chooser's tree (or its dual list): with none checked OK is
 * disabled and the message turns into the error message in red, otherwise OK is enabled and the
 * display message shows.
 */
class TreeSelectionSync implements TreeSelectionListener, ListSelectionListener {
	final ChooserDialog owner;

	TreeSelectionSync(ChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		update();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			update();
	}

	private void update() {
		if (owner.okAction == null)
			return;
		boolean none = owner.getSelectedModelIndices().length == 0;
		owner.okAction.setEnabled(!none);
		if (owner.messageLabel == null)
			return;
		owner.messageLabel.setText(owner.localize(none ? "TableColumnChooserDialog.errorMessage"
				: "TableColumnChooserDialog.dispayMessage"));
		owner.messageLabel.setForeground(none ? Color.RED : Color.BLACK);
	}

}
