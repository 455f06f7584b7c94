// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A String property of a criteria.
 */
public class StringExpression extends AbstractExpression {
	public StringExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public StringExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private StringExpression(StringExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public StringExpression not() {
		return new StringExpression(this);
	}

	public void eq(String value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(String value) {
		add(Restrictions.ne(_name, value));
	}

	public void gt(String value) {
		add(Restrictions.gt(_name, value));
	}

	public void ge(String value) {
		add(Restrictions.ge(_name, value));
	}

	public void lt(String value) {
		add(Restrictions.lt(_name, value));
	}

	public void le(String value) {
		add(Restrictions.le(_name, value));
	}

	public void between(String low, String high) {
		add(Restrictions.between(_name, low, high));
	}

	public void in(String[] values) {
		add(Restrictions.in(_name, (Object[]) values));
	}

	public void notIn(String[] values) {
		add(Restrictions.not(Restrictions.in(_name, (Object[]) values)));
	}

	public void like(String pattern) {
		add(Restrictions.like(_name, pattern));
	}

	public void ilike(String pattern) {
		add(Restrictions.ilike(_name, pattern));
	}

	public void eqIgnoreCase(String value) {
		add(Restrictions.eq(_name, value).ignoreCase());
	}
}
