/*
 * Passes focus events on to a delegate listener, except that a focus loss reaches the delegate
 * only when the combo host accepts it for that event.
 */
package app.menubar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import app.color.ComboHost;

public class FocusForwarder implements FocusListener {
	protected ComboHost combo;
	protected FocusListener delegate;

	public FocusForwarder(ComboHost combo, FocusListener delegate) {
		this.combo = combo;
		this.delegate = delegate;
	}

	@Override
	public void focusGained(FocusEvent e) {
		delegate.focusGained(e);
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (combo.acceptsFocusLoss(e)) {
			delegate.focusLost(e);
		}
	}
}
