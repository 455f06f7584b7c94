/*
 * Builds detached Hibernate criteria for VPQueryBaseMember, exposing each queryable property as an
 * expression field that callers narrow further. Both constructors add the restriction orgId equals
 * the default organization id at once. As a result, every query built from this object is limited
 * to that organization, including one wrapped around an existing DetachedCriteria. Nested criteria
 * for the project and user associations are created on demand. The criteria only runs once a
 * session is supplied to uniqueVPQueryBaseMember or listVPQueryBaseMember.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class VPQueryBaseMemberDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression userId;
	public final AssociationExpression user;
	public final IntegerExpression orgId;
	public final BooleanExpression active;
	
	public VPQueryBaseMemberDetachedCriteria() {
		super(VPQueryBaseMember.class, VPQueryBaseMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// The path "project.Id" reaches the id of the associated project without a nested
		// criteria; the project expression below works on the association itself.
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added at construction, so this restriction is part of every query built from this
		// object.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		active = new BooleanExpression("active", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria built elsewhere, such as the one createCriteria returns, and still
	 * adds the organization restriction to it.
	 */
	public VPQueryBaseMemberDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, VPQueryBaseMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		active = new BooleanExpression("active", this.getDetachedCriteria());
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	public VPUserDetachedCriteria createUserCriteria() {
		return new VPUserDetachedCriteria(createCriteria("user"));
	}
	
	public VPQueryBaseMember uniqueVPQueryBaseMember(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row does.
		return (VPQueryBaseMember) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPQueryBaseMember[] listVPQueryBaseMember(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (VPQueryBaseMember[]) list.toArray(new VPQueryBaseMember[list.size()]);
	}
}
