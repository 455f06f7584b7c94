package layout.store;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Forces the component to revalidate itself.
 * @see			JComponent#revalidate
 * @see			Component#invalidate
 */
final class RevalidateApplier implements DockAcceptor {
	
	/**
	 * Returns <code>true</code>.
	 *
	 * @param		component ignored
	 * @return		<code>true</code> always
	 */
	@Override
	public boolean accept(Component component) {
		return true;
	}
	
	/**
	 * Forces the component to revalidate itself.
	 *
	 * @param		component the component to
	 * 								revalidate
	 * @see			JComponent#revalidate
	 * @see			Component#invalidate
	 */
	@Override
	public void apply(Component component) {
		// A JComponent gets a queued revalidation; plain AWT components are only invalidated.
		if (component instanceof JComponent) {
			((JComponent) component).revalidate();
		}
		component.invalidate();
	}
	
	/**
	 * Does nothing
	 *
	 * @param		component ignored
	 */
	@Override
	public void restore(Component component) {
	}
}
