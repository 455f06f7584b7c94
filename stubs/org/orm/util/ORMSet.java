// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.util;

import java.util.Collection;
import java.util.Set;

/**
 * An entity's mapped set, seen from its owner: adds and removes keep the other end of a
 * two-way association in step.
 */
public abstract class ORMSet extends ORMCollection {
	/**
	 * @param ownerKey the key under which the owner's adapter gives the set
	 * @param targetKey the key of the other end in the element's adapter (-1 when one-way)
	 * @param collectionType ORMBaseConstants.KEY_MUL_ONE_TO_MANY or KEY_MUL_MANY_TO_MANY
	 */
	public ORMSet(Object owner, ORMAdapter ownerAdapter, int ownerKey, int targetKey, boolean bidirectional, int collectionType) {
		super(owner, ownerAdapter, ownerKey, targetKey, bidirectional, collectionType);
	}

	public Set getCollection() {
		return _ownerAdapter.getSet(_ownerKey);
	}

	Collection collection() {
		return getCollection();
	}
}
