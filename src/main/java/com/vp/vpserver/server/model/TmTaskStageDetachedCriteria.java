/*
 * Builds session-independent Hibernate criteria over TmTaskStage, with one expression object per
 * queryable property so callers can add restrictions before binding the criteria to a session.
 * Both constructors restrict orgId to InstanceConfig.getDefaultOrganizationId() as soon as that
 * field exists, so every query built here is confined to that organization. Child criteria for the
 * task, assignTo and attachments associations are created on the same detached criteria.
 * uniqueTmTaskStage or listTmTaskStage finally runs the whole criteria against a given session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Detached criteria for the TmTaskStage persistent entity, restricted to the
 * current organization.
 */
public class TmTaskStageDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each public expression is bound by property name to this object's DetachedCriteria, so
	 * calling a restriction method on one adds a condition to that shared criteria.
	 */
	public final IntegerExpression id;
	public final IntegerExpression taskId;
	public final AssociationExpression task;
	public final IntegerExpression assignToId;
	public final AssociationExpression assignTo;
	public final IntegerExpression stageId;
	public final StringExpression subject;
	public final StringExpression description;
	public final LongExpression dueDate;
	public final IntegerExpression orgId;
	public final BooleanExpression completed;
	public final LongExpression modifiedAt;
	public final IntegerExpression taskListIndex;
	public final IntegerExpression effort;
	public final CollectionExpression attachments;
	
	public TmTaskStageDetachedCriteria() {
		super(TmTaskStage.class, TmTaskStageCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		// The dotted paths task.Id and assignTo.Id reach the associated object's id, which allows
		// filtering by a foreign id without creating a child criteria.
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		assignToId = new IntegerExpression("assignTo.Id", this.getDetachedCriteria());
		assignTo = new AssociationExpression("assignTo", this.getDetachedCriteria());
		stageId = new IntegerExpression("stageId", this.getDetachedCriteria());
		subject = new StringExpression("subject", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		dueDate = new LongExpression("dueDate", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied during construction, so the organization restriction is already in place before
		// any caller adds restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		completed = new BooleanExpression("completed", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		taskListIndex = new IntegerExpression("taskListIndex", this.getDetachedCriteria());
		effort = new IntegerExpression("effort", this.getDetachedCriteria());
		// Uses the mapped collection property name ORM_Attachments, the same name
		// createAttachmentsCriteria joins through.
		attachments = new CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a child criteria produced by createCriteria, and
	 * adds the same organization restriction to it.
	 */
	public TmTaskStageDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TmTaskStageCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		taskId = new IntegerExpression("task.Id", this.getDetachedCriteria());
		task = new AssociationExpression("task", this.getDetachedCriteria());
		assignToId = new IntegerExpression("assignTo.Id", this.getDetachedCriteria());
		assignTo = new AssociationExpression("assignTo", this.getDetachedCriteria());
		stageId = new IntegerExpression("stageId", this.getDetachedCriteria());
		subject = new StringExpression("subject", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		dueDate = new LongExpression("dueDate", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		completed = new BooleanExpression("completed", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		taskListIndex = new IntegerExpression("taskListIndex", this.getDetachedCriteria());
		effort = new IntegerExpression("effort", this.getDetachedCriteria());
		attachments = new CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
	}
	
	/**
	 * Creates a child criteria joined through the task association; restrictions placed on the
	 * returned object apply to the joined task.
	 */
	public TmTaskDetachedCriteria createTaskCriteria() {
		return new TmTaskDetachedCriteria(createCriteria("task"));
	}
	
	public VPUserInfoDetachedCriteria createAssignToCriteria() {
		return new VPUserInfoDetachedCriteria(createCriteria("assignTo"));
	}
	
	public TmAttachmentDetachedCriteria createAttachmentsCriteria() {
		return new TmAttachmentDetachedCriteria(createCriteria("ORM_Attachments"));
	}
	
	/**
	 * Binds the criteria to the given session; uniqueResult yields null when nothing matches, and
	 * Hibernate throws when more than one row matches.
	 */
	public TmTaskStage uniqueTmTaskStage(PersistentSession session) {
		return (TmTaskStage) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the criteria in the given session and copies the rows into a typed array; zero rows
	 * give an empty array.
	 */
	public TmTaskStage[] listTmTaskStage(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmTaskStage[]) list.toArray(new TmTaskStage[list.size()]);
	}
}
