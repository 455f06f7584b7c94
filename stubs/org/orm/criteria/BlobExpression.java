// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

/**
 * A large binary property of a criteria.
 */
public class BlobExpression extends AbstractExpression {
	public BlobExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public BlobExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}
}
