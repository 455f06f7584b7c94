// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.sql.JoinType;
import org.orm.PersistentSession;

/**
 * A Hibernate DetachedCriteria that typed detached criteria classes extend; it runs in a session
 * or serves as a subquery of an expression (in, notIn, eq, ...).
 */
public abstract class AbstractORMDetachedCriteria {
	private final DetachedCriteria detachedCriteria;

	public AbstractORMDetachedCriteria(Class entityClass, Class criteriaClass) {
		this(DetachedCriteria.forClass(entityClass), criteriaClass);
	}

	public AbstractORMDetachedCriteria(DetachedCriteria detachedCriteria, Class criteriaClass) {
		this.detachedCriteria = detachedCriteria;
	}

	public DetachedCriteria getDetachedCriteria() {
		return detachedCriteria;
	}

	public Criteria getExecutableCriteria(Session session) {
		return detachedCriteria.getExecutableCriteria(session);
	}

	public Criteria createExecutableCriteria(PersistentSession session) {
		return getExecutableCriteria(session.getHibernateSession());
	}

	public DetachedCriteria createCriteria(String associationPath) {
		return detachedCriteria.createCriteria(associationPath);
	}

	public DetachedCriteria createCriteria(String associationPath, String alias) {
		return detachedCriteria.createCriteria(associationPath, alias);
	}

	public DetachedCriteria createCriteria(String associationPath, String alias, JoinType joinType) {
		return detachedCriteria.createCriteria(associationPath, alias, joinType);
	}

	public DetachedCriteria createAlias(String associationPath, String alias) {
		return detachedCriteria.createAlias(associationPath, alias);
	}

	public DetachedCriteria createAlias(String associationPath, String alias, JoinType joinType) {
		return detachedCriteria.createAlias(associationPath, alias, joinType);
	}

	public DetachedCriteria add(Criterion criterion) {
		return detachedCriteria.add(criterion);
	}

	public DetachedCriteria addOrder(Order order) {
		return detachedCriteria.addOrder(order);
	}

	public DetachedCriteria setProjection(Projection projection) {
		return detachedCriteria.setProjection(projection);
	}
}
