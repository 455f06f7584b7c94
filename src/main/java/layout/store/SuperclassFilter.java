package layout.store;

import java.awt.Component;

/**
 * FILTER by superclass.
 * <code>SuperclassFilter</code> matches
 * components whose class is a superclass
 * of (or the same as) a specific class.
 *
 * @see layout.store.ComponentFilter
 */
final class SuperclassFilter implements ComponentFilter {
	final Class type;
	
	/**
	 * Constructs a <code>SuperclassFilter</code>
	 * matching on <code>type</code>.
	 *
	 * @param   type The class to
	 *          	match on.
	 */
	SuperclassFilter(Class type) {
		this.type = type;
	}
	
	/**
	 * Returns <code>true</code> when
	 * <code>component.getClass()</code>
	 * is a superclass of the class
	 * this filter matches on.
	 *
	 * @param   component The component
	 *          	to test.
	 *
	 * @return
	 * 		<code>true</code> if
	 * 		<code>component.getClass()</code>
	 * 		is a superclass of the class
	 * 		this filter matches on.
	 */
	@Override
	public boolean accept(Component component) {
		// The reverse of ClassFilter: the component's exact class must be type or an ancestor of
		// it. With type JCheckBox, a JToggleButton matches and a JButton does not, nor does a
		// subclass of JCheckBox.
		return component.getClass().isAssignableFrom(type);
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
