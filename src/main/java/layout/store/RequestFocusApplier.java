package layout.store;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Sets whether components may request the focus.
 * @see	JComponent#setRequestFocusEnabled
 */
final class RequestFocusApplier implements DockAcceptor {
	final boolean enabled;
	
	/**
	 * Stores <code>enabled</code>.
	 *
	 * @param		enabled whether the component may request the focus
	 */
	RequestFocusApplier(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Returns <code>true</code>.
	 *
	 * @param		component ignored
	 * @return		<code>true</code> always
	 */
	@Override
	public boolean accept(Component component) {
		// Every component is accepted, but apply changes only JComponents and skips the others.
		return true;
	}
	
	/**
	 * Sets <code>component</code>'s request focus enabled
	 * property to <code>enabled</code> if it is a
	 * <code>JComponent</code>.
	 *
	 * @param component the component
	 * @see JComponent#setRequestFocusEnabled
	 */
	@Override
	public void apply(Component component) {
		if (component instanceof JComponent) {
			((JComponent) component).setRequestFocusEnabled(enabled);
		}
	}
	
	/**
	 * Does nothing.
	 *
	 * @param component the component
	 */
	@Override
	public void restore(Component component) {
	}
}
