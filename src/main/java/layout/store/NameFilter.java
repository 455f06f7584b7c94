package layout.store;

import java.awt.Component;

/**
 * FILTER by name.
 * <code>NameFilter</code> matches
 * on component's name.
 *
 * @see layout.store.ComponentFilter
 */
final class NameFilter implements ComponentFilter {
	/**
	 * The name must not be null, since accept calls equals on it.
	 */
	final String name;
	
	/**
	 * Constructs a <code>NameFilter</code> matching on
	 * the specified name.
	 *
	 * @param   name  The name to match on.
	 */
	NameFilter(String name) {
		this.name = name;
	}
	
	/**
	 * Returns <code>true</code> when
	 * <code>component</code> carries the
	 * name this filter matches on.
	 *
	 * @param   component The component
	 *          to test.
	 *
	 * @return <code>true</code> if
	 * 		   <code>component</code>'s
	 * 		   name equals the name
	 * 		   this filter matches on.
	 */
	@Override
	public boolean accept(Component component) {
		// The match is exact and case-sensitive; a component with no name never matches.
		return name.equals(component.getName());
	}
	/**
	 * Does nothing: <code>component</code>
	 * is directly matched.
	 *
	 * @param   component The component
	 *          to match.
	 *
	 * @return
	 * 		<code>component</code>.
	 */
	@Override
	public Component resolve(Component component) {
		return component;
	}
}
