package layout.store;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Puts a client property on
 * <code>JComponent</code>s.
 *
 * @see	JComponent#putClientProperty
 */
final class ClientPropertyApplier implements DockAcceptor {
	final String key;
	final Object value;
	
	ClientPropertyApplier(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns <code>true</code> when <code>component</code>
	 * is a <code>JComponent</code>.
	 *
	 * @param   component the component to test
	 * @return  <code>true</code> for <code>JComponent</code>s
	 */
	@Override
	public boolean accept(Component component) {
		// apply casts without checking, so it relies on this test.
		return component instanceof JComponent;
	}
	
	/**
	 * Puts the client property on <code>component</code>.
	 *
	 * @param component the component
	 * @see JComponent#putClientProperty
	 */
	@Override
	public void apply(Component component) {
		((JComponent) component).putClientProperty(key, value);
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
