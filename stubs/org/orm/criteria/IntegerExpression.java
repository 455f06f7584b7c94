// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A Integer property of a criteria.
 */
public class IntegerExpression extends AbstractExpression {
	public IntegerExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public IntegerExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private IntegerExpression(IntegerExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public IntegerExpression not() {
		return new IntegerExpression(this);
	}

	public void eq(int value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(int value) {
		add(Restrictions.ne(_name, value));
	}

	public void gt(int value) {
		add(Restrictions.gt(_name, value));
	}

	public void ge(int value) {
		add(Restrictions.ge(_name, value));
	}

	public void lt(int value) {
		add(Restrictions.lt(_name, value));
	}

	public void le(int value) {
		add(Restrictions.le(_name, value));
	}

	public void between(int low, int high) {
		add(Restrictions.between(_name, low, high));
	}

	public void in(int[] values) {
		add(Restrictions.in(_name, box(values)));
	}

	public void notIn(int[] values) {
		add(Restrictions.not(Restrictions.in(_name, box(values))));
	}

	private static Integer[] box(int[] values) {
		Integer[] boxed = new Integer[values.length];
		for (int i = 0; i < values.length; i++) {
			boxed[i] = values[i];
		}
		return boxed;
	}

	public void in(Integer[] values) {
		add(Restrictions.in(_name, (Object[]) values));
	}

	public void notIn(Integer[] values) {
		add(Restrictions.not(Restrictions.in(_name, (Object[]) values)));
	}

	/** Equal to the value, or null when the value is null. */
	public void eqOrIsNull(Integer value) {
		add(Restrictions.eqOrIsNull(_name, value));
	}
}
