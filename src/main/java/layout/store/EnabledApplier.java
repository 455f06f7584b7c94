package layout.store;

import java.awt.Component;

/**
 * Renders components enabled or disabled.
 * @see			Component
 * @see			Component#setEnabled
 */
final class EnabledApplier implements DockAcceptor {
	final boolean enabled;
	
	/**
	 * Stores <code>enabled</code>.
	 *
	 * @param		enabled set the component enabled or not
	 */
	EnabledApplier(boolean enabled) {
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
		// Every visited component is accepted.
		return true;
	}
	
	/**
	 * Sets <code>component</code>'s enabled
	 * property to <code>enabled</code>.
	 *
	 * @param component the component
	 * @see Component#setEnabled
	 */
	@Override
	public void apply(Component component) {
		// Only this component changes; children change only if the caller visits them too. restore
		// does nothing, so the earlier state is lost.
		component.setEnabled(enabled);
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
