package layout.store;

import java.awt.Component;

/**
 * FILTER by class.
 * <code>ClassFilter</code> matches
 * components whose class is assignable
 * to a specific class.
 *
 * @see layout.store.ComponentFilter
 */
final class ClassFilter implements ComponentFilter {
	final Class type;

	/**
	 * Constructs a <code>ClassFilter</code>
	 * matching instances of <code>type</code>.
	 *
	 * @param type The class to
	 * 				match on.
	 */
	ClassFilter(Class type) {
		this.type = type;
	}
	
	/**
	 * Returns <code>true</code> when
	 * <code>component</code>.getClass()
	 * is of a class assignable to the
	 * class this filter matches on.
	 *
	 * @param component The component
	 *          			to test.
	 * @return
	 * 		<code>true</code> if
	 * 		<code>component</code>
	 * 		class' is assignable
	 * 		to the class this filter
	 * 		matches on.
	 */
	@Override
	public boolean accept(Component component) {
		// Matches type itself, its subclasses and implementations of an interface type: JComponent
		// matches a JButton. A null component throws.
		return type.isAssignableFrom(component.getClass());
	}

	/**
	 * Does nothing: <code>component</code>
	 * is directly matched.
	 *
	 * @param component The component
	 *          			to match.
	 * @return
	 * 			<code>component</code>.
	 */
	@Override
	public Component resolve(Component component) {
		return component;
	}
}
