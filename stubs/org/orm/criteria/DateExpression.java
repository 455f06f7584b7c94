// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A java.util.Date property of a criteria.
 */
public class DateExpression extends AbstractExpression {
	public DateExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public DateExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	protected DateExpression(DateExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public DateExpression not() {
		return new DateExpression(this);
	}

	public void eq(java.util.Date value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(java.util.Date value) {
		add(Restrictions.ne(_name, value));
	}

	public void gt(java.util.Date value) {
		add(Restrictions.gt(_name, value));
	}

	public void ge(java.util.Date value) {
		add(Restrictions.ge(_name, value));
	}

	public void lt(java.util.Date value) {
		add(Restrictions.lt(_name, value));
	}

	public void le(java.util.Date value) {
		add(Restrictions.le(_name, value));
	}

	public void between(java.util.Date low, java.util.Date high) {
		add(Restrictions.between(_name, low, high));
	}
}
