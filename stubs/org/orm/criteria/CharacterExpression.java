// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * A Character property of a criteria.
 */
public class CharacterExpression extends AbstractExpression {
	public CharacterExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public CharacterExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	private CharacterExpression(CharacterExpression expression) {
		super(expression);
	}

	/** This property with the next restriction negated, as in not().in(...). */
	public CharacterExpression not() {
		return new CharacterExpression(this);
	}

	public void eq(char value) {
		add(Restrictions.eq(_name, value));
	}

	public void ne(char value) {
		add(Restrictions.ne(_name, value));
	}
}
