// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A Long property of a criteria.
 */
public class LongExpression extends AbstractExpression {
	public LongExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public LongExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private LongExpression(LongExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public LongExpression not() {
		return new LongExpression(this);
	}

	public void eq(long value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(long value) {
		add(Restrictions.ne(_name, value));
	}

	public void gt(long value) {
		add(Restrictions.gt(_name, value));
	}

	public void ge(long value) {
		add(Restrictions.ge(_name, value));
	}

	public void lt(long value) {
		add(Restrictions.lt(_name, value));
	}

	public void le(long value) {
		add(Restrictions.le(_name, value));
	}

	public void between(long low, long high) {
		add(Restrictions.between(_name, low, high));
	}

	public void in(long[] values) {
		add(Restrictions.in(_name, box(values)));
	}

	public void notIn(long[] values) {
		add(Restrictions.not(Restrictions.in(_name, box(values))));
	}

	private static Long[] box(long[] values) {
		Long[] boxed = new Long[values.length];
		for (int i = 0; i < values.length; i++) {
			boxed[i] = values[i];
		}
		return boxed;
	}

	public void in(Long[] values) {
		add(Restrictions.in(_name, (Object[]) values));
	}

	public void notIn(Long[] values) {
		add(Restrictions.not(Restrictions.in(_name, (Object[]) values)));
	}
}
