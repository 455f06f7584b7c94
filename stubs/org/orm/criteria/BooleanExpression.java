// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A Boolean property of a criteria.
 */
public class BooleanExpression extends AbstractExpression {
	public BooleanExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public BooleanExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private BooleanExpression(BooleanExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public BooleanExpression not() {
		return new BooleanExpression(this);
	}

	public void eq(boolean value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(boolean value) {
		add(Restrictions.ne(_name, value));
	}
}
