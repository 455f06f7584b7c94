/*
 * Filter that accepts every object and counts itself equivalent to any other filter; equality
 * depends only on runtime class.
 */
package app.matcher;

public class AlwaysTrueMatcher<T> extends DebugFlags<T> {

	private static final long serialVersionUID = -8375675685207615531L;

	@Override
	public boolean matches(T object) {
		return true;
	}

	@Override
	public boolean isEquivalent(Filter2 other) {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (!FilterFactory.bypass && o == null) {
			return false;
		}
		return o.getClass() == getClass();
	}

}
