/*
 * Typed Hibernate criteria over TmMilestoneStatus rows, always restricted to the default
 * organization. The constructors chain from the no-argument form to the session form to the raw
 * Criteria form, and the last one creates one expression per property and adds the orgId
 * restriction. Callers then add their own restrictions through the public fields and run list or
 * unique.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmMilestoneStatusCriteria extends AbstractORMCriteria {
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
	
	public TmMilestoneStatusCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		statusId = new ShortExpression("statusId", this);
		name = new StringExpression("name", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		organizationListIndex = new IntegerExpression("organizationListIndex", this);
		orgId = new IntegerExpression("orgId", this);
		// The organization filter is added in the constructor, so it is in place before any caller
		// restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		allTasksClosed = new BooleanExpression("allTasksClosed", this);
		kickOff = new BooleanExpression("kickOff", this);
		tasksReadOnly = new BooleanExpression("tasksReadOnly", this);
		taskListReadOnly = new BooleanExpression("taskListReadOnly", this);
	}
	
	public TmMilestoneStatusCriteria(PersistentSession session) {
		this(session.createCriteria(TmMilestoneStatus.class));
	}
	
	/**
	 * Takes the manager's current session, so the returned objects belong to that session.
	 */
	public TmMilestoneStatusCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Returns null when nothing matches; Hibernate throws if more than one row matches.
	 */
	public TmMilestoneStatus uniqueTmMilestoneStatus() {
		return (TmMilestoneStatus) super.uniqueResult();
	}
	
	public TmMilestoneStatus[] listTmMilestoneStatus() {
		List list = super.list();
		return (TmMilestoneStatus[]) list.toArray(new TmMilestoneStatus[list.size()]);
	}
}
