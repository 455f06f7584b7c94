/*
 * Session-bound criteria query over PmDiagramShare, with one typed expression per property, plus
 * the diagram.Id path and the diagram association. The no-argument constructor takes the current
 * session from VPServerDesignPersistentManager; the session constructor creates criteria from it.
 * The Criteria constructor builds the expressions and restricts orgId to the default organization,
 * so every query built this way is scoped to it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmDiagramShareCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression diagramId;
	public final AssociationExpression diagram;
	public final IntegerExpression orgId;
	public final IntegerExpression sharedBy;
	public final StringExpression shareCode;
	
	public PmDiagramShareCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		// Property path to the id of the linked diagram, so callers can filter by diagram id
		// directly.
		diagramId = new IntegerExpression("diagram.Id", this);
		diagram = new AssociationExpression("diagram", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sharedBy = new IntegerExpression("sharedBy", this);
		shareCode = new StringExpression("shareCode", this);
	}
	
	public PmDiagramShareCriteria(PersistentSession session) {
		// Creates fresh Hibernate criteria for PmDiagramShare from the given session.
		this(session.createCriteria(PmDiagramShare.class));
	}
	
	public PmDiagramShareCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Restrictions added to the returned criteria apply to the linked diagram.
	 */
	public TWPublishDiagramCriteria createDiagramCriteria() {
		return new TWPublishDiagramCriteria(createCriteria("diagram"));
	}
	
	/**
	 * Expects at most one matching share.
	 */
	public PmDiagramShare uniquePmDiagramShare() {
		return (PmDiagramShare) super.uniqueResult();
	}
	
	/**
	 * No matches give a zero-length array.
	 */
	public PmDiagramShare[] listPmDiagramShare() {
		List list = super.list();
		return (PmDiagramShare[]) list.toArray(new PmDiagramShare[list.size()]);
	}
}
