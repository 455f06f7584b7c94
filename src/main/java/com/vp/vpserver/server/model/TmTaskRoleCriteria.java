/*
 * Builds a criteria query over task roles, pre-filtered to the default organization. It has
 * expressions for the role's own properties and for the ids of the linked task and user. The
 * create methods open a sub-criteria on an association so its properties can be restricted within
 * the same query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskRoleCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * Compares through the property path task.Id, so filtering by task id needs no separate
	 * sub-criteria.
	 */
	public final IntegerExpression taskId = new IntegerExpression("task.Id", this);
	public final AssociationExpression task = new AssociationExpression("task", this);
	public final IntegerExpression assignToId = new IntegerExpression("assignTo.Id", this);
	public final AssociationExpression assignTo = new AssociationExpression("assignTo", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final ShortExpression RoleType;
	public final StringExpression Status;
	public TmTaskRoleCriteria(Criteria criteria) {
		super(criteria);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		RoleType = new ShortExpression("RoleType", this);
		Status = new StringExpression("Status", this);
	}
	
	public TmTaskRoleCriteria(PersistentSession session) {
		this(session.createCriteria(TmTaskRole.class));
	}
	
	public TmTaskRoleCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Each call opens a new sub-criteria on the task association and wraps it; restrictions added
	 * to it apply to the joined task.
	 */
	public TmTaskCriteria createTaskCriteria() {
		return new TmTaskCriteria(createCriteria("task"));
	}
	
	public VPUserInfoCriteria createAssignToCriteria() {
		return new VPUserInfoCriteria(createCriteria("assignTo"));
	}
	
	public TmTaskRole uniqueTmTaskRole() {
		return (TmTaskRole) super.uniqueResult();
	}
	
	public TmTaskRole[] listTmTaskRole() {
		List list = super.list();
		return (TmTaskRole[]) list.toArray(new TmTaskRole[list.size()]);
	}
}
