/*
 * Builds detached, session-free queries for TmTaskRoleStatusEnum. Its expression fields add
 * restrictions to a Hibernate DetachedCriteria, which is later bound to a session to run. Both
 * constructors limit orgId to the default organization before any caller restriction.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskRoleStatusEnumDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectId;
	public final StringExpression status;
	public final IntegerExpression orgId;
	public final IntegerExpression enumIndex;
	
	public TmTaskRoleStatusEnumDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmTaskRoleStatusEnum.class, com.vp.vpserver.server.model.TmTaskRoleStatusEnumCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		status = new StringExpression("status", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied at construction, so every query built from this object starts limited to the
		// default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		enumIndex = new IntegerExpression("enumIndex", this.getDetachedCriteria());
	}
	
	public TmTaskRoleStatusEnumDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmTaskRoleStatusEnumCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		status = new StringExpression("status", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// A passed-in DetachedCriteria gets this restriction too, on top of any it already
		// carries.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		enumIndex = new IntegerExpression("enumIndex", this.getDetachedCriteria());
	}
	
	public TmTaskRoleStatusEnum uniqueTmTaskRoleStatusEnum(PersistentSession session) {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches.
		return (TmTaskRoleStatusEnum) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnum(PersistentSession session) {
		// Returns a zero-length array when nothing matches.
		List list = super.createExecutableCriteria(session).list();
		return (TmTaskRoleStatusEnum[]) list.toArray(new TmTaskRoleStatusEnum[list.size()]);
	}
}
