/*
 * Key event dispatcher that passes every key event to the owner desktop and returns false, so
 * normal key dispatch continues afterwards.
 */
package app.layout;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class KeyDispatcher implements KeyEventDispatcher {
	final DockingDesktop owner;
	
	KeyDispatcher(DockingDesktop owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		owner.processKey(e);
		return false;
	}
}
