// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.util;

import java.util.List;
import java.util.Set;

/**
 * An ORMAdapter for an entity with no collection or owner under a key: the entity overrides the
 * kinds it has.
 */
public abstract class AbstractORMAdapter implements ORMAdapter {
	public Set getSet(int key) {
		return null;
	}

	public List getList(int key) {
		return null;
	}

	public void setOwner(Object owner, int key) {
	}
}
