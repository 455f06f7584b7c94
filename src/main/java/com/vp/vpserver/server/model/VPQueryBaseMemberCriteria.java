/*
 * Wraps a Hibernate Criteria over VPQueryBaseMember with typed expression fields for filtering,
 * and restricts orgId to the default organization during construction. The no-argument constructor
 * takes the manager's session, the session constructor creates the root Criteria, and both lead
 * into the Criteria constructor. Sub-criteria for the project and user associations come back as
 * their own criteria types.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class VPQueryBaseMemberCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression userId;
	public final AssociationExpression user;
	public final IntegerExpression orgId;
	public final BooleanExpression active;
	
	public VPQueryBaseMemberCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// Paths such as "project.Id" filter on the associated row's id without a separate
		// sub-criteria. The AssociationExpression fields act on the association itself.
		projectId = new IntegerExpression("project.Id", this);
		project = new AssociationExpression("project", this);
		userId = new IntegerExpression("user.Id", this);
		user = new AssociationExpression("user", this);
		orgId = new IntegerExpression("orgId", this);
		// Added before any caller restriction, so unique and list results are limited to rows of
		// the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		active = new BooleanExpression("active", this);
	}
	
	public VPQueryBaseMemberCriteria(PersistentSession session) {
		this(session.createCriteria(VPQueryBaseMember.class));
	}
	
	public VPQueryBaseMemberCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWProjectCriteria createProjectCriteria() {
		// Creates a sub-criteria on the project association; restrictions on the returned
		// TWProjectCriteria narrow which members are returned.
		return new TWProjectCriteria(createCriteria("project"));
	}
	
	public VPUserCriteria createUserCriteria() {
		return new VPUserCriteria(createCriteria("user"));
	}
	
	public VPQueryBaseMember uniqueVPQueryBaseMember() {
		// Returns null when nothing matches; more than one match makes Hibernate's uniqueResult
		// throw.
		return (VPQueryBaseMember) super.uniqueResult();
	}
	
	public VPQueryBaseMember[] listVPQueryBaseMember() {
		java.util.List list = super.list();
		return (VPQueryBaseMember[]) list.toArray(new VPQueryBaseMember[list.size()]);
	}
}
