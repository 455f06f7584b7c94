/*
 * Session-bound criteria query over TmTaskRoleStatusEnum, with one typed expression per property
 * and scoped to the default organization. The no-argument constructor takes the manager's current
 * session, the session constructor creates a Criteria for the entity, and the Criteria constructor
 * builds the expressions and adds the orgId restriction, so all three routes end with the same
 * scoping.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskRoleStatusEnumCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectId;
	public final StringExpression status;
	public final IntegerExpression orgId;
	public final IntegerExpression enumIndex;
	
	public TmTaskRoleStatusEnumCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		projectId = new IntegerExpression("projectId", this);
		status = new StringExpression("status", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		enumIndex = new IntegerExpression("enumIndex", this);
	}
	
	public TmTaskRoleStatusEnumCriteria(PersistentSession session) {
		this(session.createCriteria(TmTaskRoleStatusEnum.class));
	}
	
	public TmTaskRoleStatusEnumCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmTaskRoleStatusEnum uniqueTmTaskRoleStatusEnum() {
		// Gives null when nothing matches and fails when several rows match.
		return (TmTaskRoleStatusEnum) super.uniqueResult();
	}
	
	public TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnum() {
		List list = super.list();
		// No match yields a zero-length array.
		return (TmTaskRoleStatusEnum[]) list.toArray(new TmTaskRoleStatusEnum[list.size()]);
	}
}
