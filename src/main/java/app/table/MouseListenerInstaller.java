/*
 * A DockAcceptor that accepts every component and adds one shared MouseListener to each component
 * it is applied to; restore does nothing, so the listener stays attached.
 */
package app.table;

import java.awt.Component;
import java.awt.event.MouseListener;

import layout.store.DockAcceptor;

final class MouseListenerInstaller implements DockAcceptor {
	final MouseListener listener;

	MouseListenerInstaller(MouseListener listener) {
		this.listener = listener;
	}

	@Override
	public void apply(Component c) {
		c.addMouseListener(listener);
	}

	@Override
	public void restore(Component c) {
	}

	@Override
	public boolean accept(Component comp) {
		return true;
	}

}
