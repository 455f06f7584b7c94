/*
 * Session-bound criteria for PmLabel that carries a default-organization restriction from the
 * moment it is built. The no-argument constructor takes the manager's current session, the session
 * constructor creates the Criteria, and both end in the Criteria constructor that registers the
 * expressions.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmLabelCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;	
	
	public final IntegerExpression labelId;
	public final StringExpression name;
	public final StringExpression color;
	
	public PmLabelCriteria(Criteria criteria) {
		super(criteria);
		
		id = new IntegerExpression("id", this);
		orgId = new IntegerExpression("orgId", this);
		// All three constructors reach this one, so every instance has the orgId filter before
		// callers add their own restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		labelId = new IntegerExpression("labelId", this);
		name = new StringExpression("name", this);
		color = new StringExpression("color", this);
	}
	
	public PmLabelCriteria(PersistentSession session) {
		this(session.createCriteria(PmLabel.class));
	}
	
	/**
	 * The PersistentException comes from getting the current session from the manager.
	 */
	public PmLabelCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmLabel uniquePmLabel() {
		return (PmLabel) super.uniqueResult();
	}
	
	public PmLabel[] listPmLabel() {
		java.util.List list = super.list();
		// Copies the results into a typed array; when nothing matches, the array is empty.
		return (PmLabel[]) list.toArray(new PmLabel[list.size()]);
	}
}
