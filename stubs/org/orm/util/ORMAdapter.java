// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.util;

import java.util.List;
import java.util.Set;

/**
 * Gives an ORMSet or ORMList access to an entity's private mapped collections and owner fields,
 * each named by an association key.
 */
public interface ORMAdapter {
	Set getSet(int key);

	List getList(int key);

	void setOwner(Object owner, int key);
}
