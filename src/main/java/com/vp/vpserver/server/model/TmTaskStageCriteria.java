/*
 * Builds session-bound criteria queries for TmTaskStage. Each public expression field restricts
 * one property path, and nested criteria reach the task, assignee and attachments associations. A
 * new instance at once limits orgId to the default organization. The no-argument and session
 * constructors both end up in the one that takes a Hibernate Criteria.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskStageCriteria extends AbstractORMCriteria {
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
	
	public TmTaskStageCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		taskId = new IntegerExpression("task.Id", this);
		task = new AssociationExpression("task", this);
		assignToId = new IntegerExpression("assignTo.Id", this);
		assignTo = new AssociationExpression("assignTo", this);
		stageId = new IntegerExpression("stageId", this);
		subject = new StringExpression("subject", this);
		description = new StringExpression("description", this);
		dueDate = new LongExpression("dueDate", this);
		orgId = new IntegerExpression("orgId", this);
		// Set before any caller restriction, so every query from this object is limited to stages
		// of the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		completed = new BooleanExpression("completed", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		taskListIndex = new IntegerExpression("taskListIndex", this);
		effort = new IntegerExpression("effort", this);
		// Uses the ORM_Attachments property name, the same one TmTaskStage exposes as
		// PROP_ATTACHMENTS.
		attachments = new CollectionExpression("ORM_Attachments", this);
	}
	
	public TmTaskStageCriteria(PersistentSession session) {
		this(session.createCriteria(TmTaskStage.class));
	}
	
	/**
	 * Takes the manager's current session, so the results are tied to that session.
	 */
	public TmTaskStageCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmTaskCriteria createTaskCriteria() {
		// Returns a subcriteria joined on task. Restrictions added to it narrow this same query
		// rather than starting a new one.
		return new TmTaskCriteria(createCriteria("task"));
	}
	
	public VPUserInfoCriteria createAssignToCriteria() {
		return new VPUserInfoCriteria(createCriteria("assignTo"));
	}
	
	public TmAttachmentCriteria createAttachmentsCriteria() {
		return new TmAttachmentCriteria(createCriteria("ORM_Attachments"));
	}
	
	public TmTaskStage uniqueTmTaskStage() {
		// Gives null when nothing matches; Hibernate throws if more than one stage matches.
		return (TmTaskStage) super.uniqueResult();
	}
	
	public TmTaskStage[] listTmTaskStage() {
		java.util.List list = super.list();
		// Returns a zero-length array when nothing matches.
		return (TmTaskStage[]) list.toArray(new TmTaskStage[list.size()]);
	}
}
