// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * One property of a criteria: each operation adds a restriction (negated after not()) or an order
 * to the criteria or detached criteria the expression was made for.
 */
public abstract class AbstractExpression {
	protected final String _name;
	private final Criteria _criteria;
	private final DetachedCriteria _detachedCriteria;
	private final boolean _negated;

	protected AbstractExpression(String name, Criteria criteria) {
		this(name, criteria, null, false);
	}

	protected AbstractExpression(String name, DetachedCriteria detachedCriteria) {
		this(name, null, detachedCriteria, false);
	}

	/** The same property, with every restriction negated. */
	protected AbstractExpression(AbstractExpression expression) {
		this(expression._name, expression._criteria, expression._detachedCriteria, !expression._negated);
	}

	private AbstractExpression(String name, Criteria criteria, DetachedCriteria detachedCriteria, boolean negated) {
		_name = name;
		_criteria = criteria;
		_detachedCriteria = detachedCriteria;
		_negated = negated;
	}

	protected void add(Criterion criterion) {
		if (_negated) {
			criterion = Restrictions.not(criterion);
		}
		if (_criteria != null) {
			_criteria.add(criterion);
		}
		else {
			_detachedCriteria.add(criterion);
		}
	}

	protected Criteria getCriteria() {
		return _criteria;
	}

	protected DetachedCriteria getDetachedCriteria() {
		return _detachedCriteria;
	}

	public void isNull() {
		add(Restrictions.isNull(_name));
	}

	public void isNotNull() {
		add(Restrictions.isNotNull(_name));
	}

	public void order(boolean ascending) {
		addOrder(ascending ? Order.asc(_name) : Order.desc(_name));
	}

	public void order(boolean ascending, NullPrecedence nullPrecedence) {
		addOrder((ascending ? Order.asc(_name) : Order.desc(_name)).nulls(nullPrecedence));
	}

	private void addOrder(Order order) {
		if (_criteria != null) {
			_criteria.addOrder(order);
		}
		else {
			_detachedCriteria.addOrder(order);
		}
	}

	/** The property's value is among the rows the subquery selects. */
	public void in(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyIn(_name, subquery.getDetachedCriteria()));
	}

	public void notIn(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyNotIn(_name, subquery.getDetachedCriteria()));
	}

	public void eq(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyEq(_name, subquery.getDetachedCriteria()));
	}

	public void ne(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyNe(_name, subquery.getDetachedCriteria()));
	}

	public void gt(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyGt(_name, subquery.getDetachedCriteria()));
	}

	public void ge(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyGe(_name, subquery.getDetachedCriteria()));
	}

	public void lt(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyLt(_name, subquery.getDetachedCriteria()));
	}

	public void le(AbstractORMDetachedCriteria subquery) {
		add(Subqueries.propertyLe(_name, subquery.getDetachedCriteria()));
	}
}
