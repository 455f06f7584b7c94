/*
 * Hands out the array's elements in index order, one per nextElement call; a null array counts as
 * empty, and asking past the end throws NoSuchElementException.
 */
package app.table;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates a snapshot array of a SelectionRegistry's items.
 */
class ArrayEnumeration implements Enumeration {

	final SelectionRegistry owner;
	private final Object[] array;
	private int next;

	ArrayEnumeration(SelectionRegistry owner, Object[] array) {
		this.owner = owner;
		this.array = array;
	}

	@Override
	public boolean hasMoreElements() {
		return array != null && next < array.length;
	}

	@Override
	public Object nextElement() {
		if (!hasMoreElements()) throw new NoSuchElementException();
		return array[next++];
	}
}
