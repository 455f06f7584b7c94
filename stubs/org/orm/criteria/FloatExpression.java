// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A Float property of a criteria.
 */
public class FloatExpression extends AbstractExpression {
	public FloatExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public FloatExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private FloatExpression(FloatExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public FloatExpression not() {
		return new FloatExpression(this);
	}

	public void eq(float value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(float value) {
		add(Restrictions.ne(_name, value));
	}

	public void gt(float value) {
		add(Restrictions.gt(_name, value));
	}

	public void ge(float value) {
		add(Restrictions.ge(_name, value));
	}

	public void lt(float value) {
		add(Restrictions.lt(_name, value));
	}

	public void le(float value) {
		add(Restrictions.le(_name, value));
	}

	public void between(float low, float high) {
		add(Restrictions.between(_name, low, high));
	}
}
