// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.util;

/**
 * Base of a project's association keys; also names the collection kinds an ORMSet or ORMList
 * keeps in step with the other end.
 */
public interface ORMBaseConstants {
	/** One owner, many elements: adding an element sets its owner field. */
	int KEY_MUL_ONE_TO_MANY = 1;

	/** Many on both ends: adding an element adds the owner to the element's own set. */
	int KEY_MUL_MANY_TO_MANY = 2;
}
