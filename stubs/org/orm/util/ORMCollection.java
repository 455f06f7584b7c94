// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;

/**
 * What ORMSet and ORMList share: an owner's mapped collection, reached through the owner's
 * adapter, and the other end of the association kept in step on add and remove.
 */
abstract class ORMCollection implements Iterable {
	protected final Object _owner;
	protected final ORMAdapter _ownerAdapter;
	protected final int _ownerKey;
	protected final int _targetKey;
	protected final boolean _bidirectional;
	protected final int _collectionType;

	ORMCollection(Object owner, ORMAdapter ownerAdapter, int ownerKey, int targetKey, boolean bidirectional, int collectionType) {
		_owner = owner;
		_ownerAdapter = ownerAdapter;
		_ownerKey = ownerKey;
		_targetKey = targetKey;
		_bidirectional = bidirectional;
		_collectionType = collectionType;
	}

	abstract Collection collection();

	/** The manager whose sessions load and save the elements. */
	protected abstract PersistentManager getPersistentManager() throws PersistentException;

	/** Links the other end of a newly added element to the owner. */
	void link(Object value, ORMAdapter valueAdapter) {
		if (!_bidirectional || valueAdapter == null) {
			return;
		}
		if (_collectionType == ORMBaseConstants.KEY_MUL_MANY_TO_MANY) {
			valueAdapter.getSet(_targetKey).add(_owner);
		}
		else {
			valueAdapter.setOwner(_owner, _targetKey);
		}
	}

	/** Unlinks the other end of a removed element from the owner. */
	void unlink(Object value, ORMAdapter valueAdapter) {
		if (!_bidirectional || valueAdapter == null) {
			return;
		}
		if (_collectionType == ORMBaseConstants.KEY_MUL_MANY_TO_MANY) {
			valueAdapter.getSet(_targetKey).remove(_owner);
		}
		else {
			valueAdapter.setOwner(null, _targetKey);
		}
	}

	public void add(Object value, ORMAdapter valueAdapter) {
		if (collection().add(value)) {
			link(value, valueAdapter);
		}
	}

	public void remove(Object value, ORMAdapter valueAdapter) {
		if (collection().remove(value)) {
			unlink(value, valueAdapter);
		}
	}

	public boolean contains(Object value) {
		return collection().contains(value);
	}

	public int size() {
		return collection().size();
	}

	public boolean isEmpty() {
		return collection().isEmpty();
	}

	public void clear() {
		collection().clear();
	}

	public Iterator iterator() {
		return collection().iterator();
	}

	public Iterator getIterator(ORMAdapter ownerAdapter) {
		return collection().iterator();
	}

	public Object[] toArray() {
		return collection().toArray();
	}

	public Object[] toArray(Object[] array) {
		return collection().toArray(array);
	}

	/** The elements sorted by the named property (nulls first), ascending or descending. */
	public Object[] toArray(Object[] array, String property, boolean ascending) {
		Object[] result = collection().toArray(array);
		Comparator<Object> byProperty = Comparator.nullsFirst(Comparator.comparing(o -> (Comparable) read(o, property),
				Comparator.nullsFirst(Comparator.naturalOrder())));
		Arrays.sort(result, ascending ? byProperty : byProperty.reversed());
		return result;
	}

	private static Object read(Object bean, String property) {
		String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (String name : new String[] { "get" + suffix, "is" + suffix }) {
				try {
					Method m = c.getDeclaredMethod(name);
					m.setAccessible(true);
					return m.invoke(bean);
				}
				catch (NoSuchMethodException e) {
					// try the next form
				}
				catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(property, e);
				}
			}
			try {
				Field f = c.getDeclaredField(property);
				f.setAccessible(true);
				return f.get(bean);
			}
			catch (NoSuchFieldException e) {
				// look in the superclass
			}
			catch (IllegalAccessException e) {
				throw new IllegalArgumentException(property, e);
			}
		}
		throw new IllegalArgumentException("No property " + property + " in " + bean.getClass().getName());
	}
}
