package app.dialog;

import java.awt.Component;

/**
 * Brings a page's associated component up to date with the page: enabled state and tooltip,
 * then layout and paint. Run on the event thread.
 */
class ComponentUpdater implements Runnable {

	final ActionItem item;
	final Component component;

	ComponentUpdater(ActionItem item, Component component) {
		this.item = item;
		this.component = component;
	}

	public void run() {
		component.setEnabled(item.isItemEnabled());
		if (component instanceof javax.swing.JComponent) {
			((javax.swing.JComponent) component).setToolTipText(item.getDescription());
		}
		component.invalidate();
		component.validate();
		component.repaint();
	}
}
