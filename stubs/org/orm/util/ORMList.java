// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.util;

import java.util.Collection;
import java.util.List;

/**
 * An entity's mapped list, seen from its owner: adds and removes keep the other end of a
 * two-way association in step.
 */
public abstract class ORMList extends ORMCollection {
	/**
	 * @param ownerKey the key under which the owner's adapter gives the list
	 * @param targetKey the key of the other end in the element's adapter (-1 when one-way)
	 * @param collectionType ORMBaseConstants.KEY_MUL_ONE_TO_MANY or KEY_MUL_MANY_TO_MANY
	 */
	public ORMList(Object owner, ORMAdapter ownerAdapter, int ownerKey, int targetKey, boolean bidirectional, int collectionType) {
		super(owner, ownerAdapter, ownerKey, targetKey, bidirectional, collectionType);
	}

	public List getCollection() {
		return _ownerAdapter.getList(_ownerKey);
	}

	Collection collection() {
		return getCollection();
	}

	@Override
	public void add(Object value, ORMAdapter valueAdapter) {
		getCollection().add(value);
		link(value, valueAdapter);
	}

	public void add(int index, Object value, ORMAdapter valueAdapter) {
		getCollection().add(index, value);
		link(value, valueAdapter);
	}

	public Object getImpl(int index) {
		return getCollection().get(index);
	}

	public Object get(int index) {
		return getImpl(index);
	}

	public Object removeImpl(int index, ORMAdapter valueAdapter) {
		Object value = getCollection().remove(index);
		unlink(value, valueAdapter);
		return value;
	}

	public int indexOf(Object value) {
		return getCollection().indexOf(value);
	}

	public Object set(int index, Object value) {
		return getCollection().set(index, value);
	}
}
