package layout.store;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * FILTER by <code>JComponent</code> matching.
 * <code>JComponentFilter</code> matches
 * all <code>JComponent</code>s.
 *
 * @see layout.store.ComponentFilter
 */
final class JComponentFilter implements ComponentFilter {
	
	/**
	 * Returns <code>true</code> when
	 * <code>component</code> is a
	 * <code>JComponent</code>.
	 *
	 * @param   component The component
	 *          	to test.
	 *
	 * @return
	 * 		<code>true</code> if
	 * 		<code>component</code>
	 * 		is a <code>JComponent</code>.
	 */
	@Override
	public boolean accept(Component component) {
		// Plain AWT components are rejected; resolve hands back the same component.
		return component instanceof JComponent;
	}
	
	/**
	 * Does nothing: <code>component</code>
	 * is directly matched.
	 *
	 * @param   component The component
	 *          to match.
	 * @return
	 * 		<code>component</code>.
	 */
	@Override
	public Component resolve(Component component) {
		return component;
	}
}
