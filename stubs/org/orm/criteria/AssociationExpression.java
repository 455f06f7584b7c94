// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;

/**
 * A to-one association of a criteria.
 */
public class AssociationExpression extends AbstractExpression {
	public AssociationExpression(String name, Criteria criteria) {
		super(name, criteria);
	}

	public AssociationExpression(String name, DetachedCriteria detachedCriteria) {
		super(name, detachedCriteria);
	}

	/** How the associated object is fetched with the rows (JOIN or SELECT). */
	public void setFetchMode(FetchMode fetchMode) {
		if (getCriteria() != null) {
			getCriteria().setFetchMode(_name, fetchMode);
		}
		else {
			getDetachedCriteria().setFetchMode(_name, fetchMode);
		}
	}
}
