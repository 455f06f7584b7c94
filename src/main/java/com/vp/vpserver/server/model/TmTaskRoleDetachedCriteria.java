/*
 * Builds reusable, session-independent criteria over TmTaskRole, with one typed expression per
 * queryable property and association. Both constructors bind the expressions to the underlying
 * DetachedCriteria and at once restrict orgId to the default organization, so every query built
 * from an instance starts scoped to it. createTaskCriteria and createAssignToCriteria derive
 * sub-criteria for the two associations. The listing methods bind the detached criteria to a
 * session only when they run.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskRoleDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression taskId;
	public final AssociationExpression task;
	public final IntegerExpression assignToId;
	public final AssociationExpression assignTo;
	public final IntegerExpression orgId;
	public final ShortExpression RoleType;
	public final StringExpression Status;
	
	public TmTaskRoleDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmTaskRole.class, com.vp.vpserver.server.model.TmTaskRoleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// taskId and assignToId filter on the associated entity's Id through a property path,
		// while task and assignTo filter on the association itself.
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		assignToId = new IntegerExpression("assignTo.Id", this.getDetachedCriteria());
		assignTo = new AssociationExpression("assignTo", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		RoleType = new ShortExpression("RoleType", this.getDetachedCriteria());
		Status = new StringExpression("Status", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria produced by createCriteria, and
	 * adds the same organization restriction to it.
	 */
	public TmTaskRoleDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmTaskRoleCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		assignToId = new IntegerExpression("assignTo.Id", this.getDetachedCriteria());
		assignTo = new AssociationExpression("assignTo", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		RoleType = new ShortExpression("RoleType", this.getDetachedCriteria());
		Status = new StringExpression("Status", this.getDetachedCriteria());
	}
	
	public TmTaskDetachedCriteria createTaskCriteria() {
		// createCriteria("task") opens a sub-criteria on the task association; wrapping it in
		// TmTaskDetachedCriteria exposes the task's own expressions for restricting the joined
		// task.
		return new TmTaskDetachedCriteria(createCriteria("task"));
	}
	
	public VPUserInfoDetachedCriteria createAssignToCriteria() {
		return new VPUserInfoDetachedCriteria(createCriteria("assignTo"));
	}
	
	public TmTaskRole uniqueTmTaskRole(PersistentSession session) {
		// Following Hibernate's uniqueResult contract, this gives null when nothing matches and
		// fails when more than one row matches.
		return (TmTaskRole) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmTaskRole[] listTmTaskRole(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// No match yields a zero-length array.
		return (TmTaskRole[]) list.toArray(new TmTaskRole[list.size()]);
	}
}
