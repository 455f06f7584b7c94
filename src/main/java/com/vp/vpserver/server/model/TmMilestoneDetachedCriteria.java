/*
 * Detached criteria for TmMilestone queries, built without a session and bound to one only when
 * executed. Each constructor creates one typed expression per mapped property on the underlying
 * DetachedCriteria and immediately restricts orgId to the default organization, so every query
 * built from an instance is limited to that organization. Callers add restrictions through the
 * public expression fields, then call uniqueTmMilestone or listTmMilestone with a session to run
 * the query.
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

/**
 * Each field's name is the property name passed to its expression, and these names have to match
 * the TmMilestone mapping, including the capitalized Id.
 */
public class TmMilestoneDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final StringExpression description;
	public final BooleanExpression defaultMilestone;
	public final IntegerExpression milestoneId;
	public final ShortExpression status;
	public final IntegerExpression twProjectId;
	public final IntegerExpression defaultTaskWorkingDays;
	public final LongExpression defaultTaskDueDate;
	public final LongExpression modifiedAt;
	public final IntegerExpression orgId;
	public final IntegerExpression type;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	public TmMilestoneDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmMilestone.class, com.vp.vpserver.server.model.TmMilestoneCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		twProjectId = new IntegerExpression("twProjectId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The equality restriction is added as soon as orgId exists, before any caller
		// restriction, so a caller building on this object cannot leave it out.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		defaultMilestone = new BooleanExpression("defaultMilestone", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		defaultTaskWorkingDays = new IntegerExpression("defaultTaskWorkingDays", this.getDetachedCriteria());
		defaultTaskDueDate = new LongExpression("defaultTaskDueDate", this.getDetachedCriteria());
		type = new IntegerExpression("type", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, keeps its restrictions and adds the default-organization
	 * restriction on top of them.
	 */
	public TmMilestoneDetachedCriteria(DetachedCriteria aDetachedCriteria){
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmMilestoneCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		twProjectId = new IntegerExpression("twProjectId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		defaultMilestone = new BooleanExpression("defaultMilestone", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		defaultTaskWorkingDays = new IntegerExpression("defaultTaskWorkingDays", this.getDetachedCriteria());
		defaultTaskDueDate = new LongExpression("defaultTaskDueDate", this.getDetachedCriteria());
		type = new IntegerExpression("type", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
}

/**
 * Binds the criteria to the session and expects at most one row: no match gives null, and more
 * than one match makes Hibernate throw.
 */
public TmMilestone uniqueTmMilestone(PersistentSession session) {
	return (com.vp.vpserver.server.model.TmMilestone) super.createExecutableCriteria(session).uniqueResult();
}

/**
 * Binds the criteria to the session and copies every matching row into a typed array, which is
 * zero-length when nothing matches.
 */
public TmMilestone[] listTmMilestone(PersistentSession session) {
	List list = super.createExecutableCriteria(session).list();
	return (com.vp.vpserver.server.model.TmMilestone[]) list.toArray(new com.vp.vpserver.server.model.TmMilestone[list.size()]);
}	
}
