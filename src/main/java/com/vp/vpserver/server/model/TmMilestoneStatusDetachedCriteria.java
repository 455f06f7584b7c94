/*
 * Detached query over TmMilestoneStatus that can be built without a session and bound to one only
 * when it runs. Each public field is a typed expression tied to a mapped property name, and
 * callers add restrictions through these fields. Both constructors create the same set of fields
 * and at once restrict orgId to the default organization. uniqueTmMilestoneStatus and
 * listTmMilestoneStatus attach the accumulated criteria to a given session and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmMilestoneStatusDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final ShortExpression statusId;
	public final StringExpression name;
	public final LongExpression modifiedAt;
	public final IntegerExpression organizationListIndex;
	public final IntegerExpression orgId;
	public final BooleanExpression allTasksClosed;
	public final BooleanExpression kickOff;
	public final BooleanExpression tasksReadOnly;
	public final BooleanExpression taskListReadOnly;

	public TmMilestoneStatusDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmMilestoneStatus.class, com.vp.vpserver.server.model.TmMilestoneStatusCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		statusId = new ShortExpression("statusId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		organizationListIndex = new IntegerExpression("organizationListIndex", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added at construction, so every query from this object carries orgId
		// = default organization. Any further orgId restrictions are combined with it, not
		// substituted for it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		allTasksClosed = new BooleanExpression("allTasksClosed", this.getDetachedCriteria());
		kickOff = new BooleanExpression("kickOff", this.getDetachedCriteria());
		tasksReadOnly = new BooleanExpression("tasksReadOnly", this.getDetachedCriteria());
		taskListReadOnly = new BooleanExpression("taskListReadOnly", this.getDetachedCriteria());
	}

	/**
	 * Wraps an existing DetachedCriteria and adds the same expressions and org restriction on top
	 * of whatever it already holds.
	 */
	public TmMilestoneStatusDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmMilestoneStatusCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		statusId = new ShortExpression("statusId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		organizationListIndex = new IntegerExpression("organizationListIndex", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		allTasksClosed = new BooleanExpression("allTasksClosed", this.getDetachedCriteria());
		kickOff = new BooleanExpression("kickOff", this.getDetachedCriteria());
		tasksReadOnly = new BooleanExpression("tasksReadOnly", this.getDetachedCriteria());
		taskListReadOnly = new BooleanExpression("taskListReadOnly", this.getDetachedCriteria());
	}

	public TmMilestoneStatus uniqueTmMilestoneStatus(PersistentSession session) {
		// Hibernate's uniqueResult yields null when nothing matches and throws when more than one
		// row matches, so the restrictions must identify at most one status.
		return (TmMilestoneStatus) super.createExecutableCriteria(session).uniqueResult();
	}

	public TmMilestoneStatus[] listTmMilestoneStatus(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// An empty result gives a zero-length array.
		return (TmMilestoneStatus[]) list.toArray(new TmMilestoneStatus[list.size()]);
	}
}
