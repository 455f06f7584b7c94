package app.docking;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Forwards focus to a chosen child whenever the watched component gains focus.
 */
class FocusRequester implements FocusListener {
	final DockableComponent content;
	final Component componentToFocus;

	FocusRequester(DockableComponent content, Component componentToFocus) {
		this.content = content;
		this.componentToFocus = componentToFocus;
	}

	/**
	 * Invoked when a component gains the keyboard focus.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		// With no target set, focus stays where it landed.
		if (componentToFocus == null) {
			return;
		}

		componentToFocus.requestFocusInWindow();
	}

	/**
	 * Invoked when a component loses the keyboard focus.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// no need to do anything here
	}
}
