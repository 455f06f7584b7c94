/*
 * Hibernate criteria over TWProcessActionResult records, attached to a session and restricted to
 * the default organization. The no-argument constructor takes the manager's current session, and
 * the session constructor creates a criteria for the class. Both end in the Criteria constructor,
 * which binds one expression per property.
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

/**
 * This class is used to dynamically create Hibernate criterias
 *
 * @see com.vp.vpserver.server.model.TWProcessActionResult
 */
public class TWProcessActionResultCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression revisionId;
	public final AssociationExpression revision;
	public final IntegerExpression orgId;
	public final StringExpression actionType;
	public final StringExpression data;
	public final StringExpression eaIdType;
	public final StringExpression eaId;
	
	public TWProcessActionResultCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// Reaches the linked revision's id through the property path revision.Id, so that id can
		// be filtered without a join criteria.
		revisionId = new IntegerExpression("revision.Id", this);
		revision = new AssociationExpression("revision", this);
		orgId = new IntegerExpression("orgId", this);
		// Every instance is limited to the default organization from the moment it is constructed.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		actionType = new StringExpression("actionType", this);
		data = new StringExpression("data", this);
		eaIdType = new StringExpression("eaIdType", this);
		eaId = new StringExpression("eaId", this);
	}
	
	public TWProcessActionResultCriteria(PersistentSession session) {
		this(session.createCriteria(TWProcessActionResult.class));
	}
	
	public TWProcessActionResultCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWProjectRevisionCriteria createRevisionCriteria() {
		// Opens a sub-criteria on the revision association, so conditions can be set on the linked
		// TWProjectRevision's own properties.
		return new TWProjectRevisionCriteria(createCriteria("revision"));
	}
	
	public TWProcessActionResult uniqueTWProcessActionResult() {
		return (TWProcessActionResult) super.uniqueResult();
	}
	
	public TWProcessActionResult[] listTWProcessActionResult() {
		List list = super.list();
		return (TWProcessActionResult[]) list.toArray(new TWProcessActionResult[list.size()]);
	}
}
