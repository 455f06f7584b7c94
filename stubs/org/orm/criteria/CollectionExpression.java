// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A mapped collection of a criteria.
 */
public class CollectionExpression extends AbstractExpression {
	public CollectionExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public CollectionExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	public void isEmpty() {
		add(Restrictions.isEmpty(_name));
	}

	public void isNotEmpty() {
		add(Restrictions.isNotEmpty(_name));
	}
}
