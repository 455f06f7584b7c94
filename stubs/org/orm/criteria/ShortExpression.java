// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A Short property of a criteria.
 */
public class ShortExpression extends AbstractExpression {
	public ShortExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public ShortExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private ShortExpression(ShortExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public ShortExpression not() {
		return new ShortExpression(this);
	}

	public void eq(short value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(short value) {
		add(Restrictions.ne(_name, value));
	}

	public void gt(short value) {
		add(Restrictions.gt(_name, value));
	}

	public void ge(short value) {
		add(Restrictions.ge(_name, value));
	}

	public void lt(short value) {
		add(Restrictions.lt(_name, value));
	}

	public void le(short value) {
		add(Restrictions.le(_name, value));
	}

	public void between(short low, short high) {
		add(Restrictions.between(_name, low, high));
	}

	public void in(short[] values) {
		add(Restrictions.in(_name, box(values)));
	}

	public void notIn(short[] values) {
		add(Restrictions.not(Restrictions.in(_name, box(values))));
	}

	private static Short[] box(short[] values) {
		Short[] boxed = new Short[values.length];
		for (int i = 0; i < values.length; i++) {
			boxed[i] = values[i];
		}
		return boxed;
	}

	public void in(Short[] values) {
		add(Restrictions.in(_name, (Object[]) values));
	}

	public void notIn(Short[] values) {
		add(Restrictions.not(Restrictions.in(_name, (Object[]) values)));
	}
}
