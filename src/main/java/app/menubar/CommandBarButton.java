/*
 * Caption label for the command bar that never takes focus, shows rollover, and clears its
 * foreground again after every UI update.
 */
package app.menubar;

import javax.swing.plaf.UIResource;

import layout.store.CaptionLabel;

class CommandBarButton extends CaptionLabel implements UIResource {
	
	public CommandBarButton() {
		super();
		setRequestFocusEnabled(false);
		setFocusable(false);
		setRolloverEnabled(true);
		// text will inherit from parent
		setForeground(null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		setForeground(null);
	}
	
}
