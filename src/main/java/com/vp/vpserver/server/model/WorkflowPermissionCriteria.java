/*
 * Session-bound Hibernate criteria over WorkflowPermission, with one typed expression per
 * property. The constructors chain from no arguments, to the manager's current session, to a
 * Criteria created for WorkflowPermission. The innermost constructor restricts orgId to the
 * default organization. Results come back as a single object or as a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class WorkflowPermissionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression workflowId;
	public final BooleanExpression viewByAssignee;
	public final IntegerExpression orgId;

	public WorkflowPermissionCriteria(Criteria aCriteria) {
		super(aCriteria);
		Id = new IntegerExpression("Id", this);
		workflowId = new IntegerExpression("workflowId", this);
		viewByAssignee = new BooleanExpression("viewByAssignee", this);
		orgId = new IntegerExpression("orgId", this);
		// Every constructor path reaches this line, so every instance is scoped to the default
		// organization before callers add restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public WorkflowPermissionCriteria(PersistentSession aSession) {
		this(aSession.createCriteria(WorkflowPermission.class));
	}

	public WorkflowPermissionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Returns null when nothing matches.
	 */
	public WorkflowPermission uniqueWorkflowPermission() {
		return (WorkflowPermission) super.uniqueResult();
	}

	public WorkflowPermission[] listWorkflowPermission() {
		List list = super.list();
		// The array is sized to the list, so no matches yield an empty array rather than null.
		return (WorkflowPermission[]) list.toArray(new WorkflowPermission[list.size()]);
	}
}
