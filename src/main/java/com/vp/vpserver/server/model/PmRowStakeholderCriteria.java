package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically specify an search criteria (or
 * optionally a projection) against Hibernate.
 * You can use this class by constructing an instance of it and
 * specifying and ordered lists of Criterion or you can use the
 * Criteria directly by the interface it exposes.
 */
public  class PmRowStakeholderCriteria extends AbstractORMCriteria {
	/**
	 * Each field is a typed expression on one property. stakeholderId reaches into the association
	 * by its id.
	 */
	public final IntegerExpression id;
	public final IntegerExpression stakeholderId;
	public final AssociationExpression stakeholder;
	public final IntegerExpression orgId;
	
	public PmRowStakeholderCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		stakeholderId = new IntegerExpression("stakeholder.id", this);
		stakeholder = new AssociationExpression("stakeholder", this);
		orgId = new IntegerExpression("orgId", this);
		// The default organization filter is added at construction, as in PmRowCriteria.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public PmRowStakeholderCriteria(PersistentSession session) {
		this(session.createCriteria(PmRowStakeholder.class));
	}
	
	public PmRowStakeholderCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmStakeholderCriteria createStakeholderCriteria() {
		// The joined stakeholder criteria is built on the stakeholder association path.
		return new PmStakeholderCriteria(createCriteria("stakeholder"));
	}
	
	public PmRowStakeholder uniquePmRowStakeholder() {
		return (PmRowStakeholder) super.uniqueResult();
	}
	
	/**
	 * An empty result gives an empty array, never null.
	 */
	public PmRowStakeholder[] listPmRowStakeholder() {
		java.util.List list = super.list();
		return (PmRowStakeholder[]) list.toArray(new PmRowStakeholder[list.size()]);
	}
}
