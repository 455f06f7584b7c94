// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

/**
 * A java.sql.Timestamp property of a criteria: the same restrictions as a date property.
 */
public class TimestampExpression extends DateExpression {
	public TimestampExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public TimestampExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private TimestampExpression(TimestampExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public TimestampExpression not() {
		return new TimestampExpression(this);
	}
}
