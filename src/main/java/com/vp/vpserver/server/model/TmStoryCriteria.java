/*
 * Typed Hibernate criteria for querying TmStory, with one expression field per property that
 * callers use to add restrictions before listing results. Every constructor path ends in the
 * Criteria-taking constructor, which adds orgId equal to the default organization, so every query
 * is confined to it. The no-argument form gets the current session from
 * VPServerDesignPersistentManager and creates the criteria from that session. The create…Criteria
 * methods open sub-criteria on an association and wrap them in that entity's criteria class.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmStoryCriteria extends AbstractORMCriteria {
	/**
	 * Fields with initializers are assigned after super(criteria) returns and before the
	 * constructor body runs, so these exist before the organization restriction is added.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * Filters on the associated task's Id, not on TmStory's own taskId property.
	 */
	public final IntegerExpression taskId = new IntegerExpression("task.Id", this);
	public final AssociationExpression task = new AssociationExpression("task", this);
	public final IntegerExpression logBy = new IntegerExpression("logBy", this);
	public final LongExpression logAt = new LongExpression("logAt", this);
	public final StringExpression content = new StringExpression("content", this);
	public final ShortExpression type = new ShortExpression("type", this);
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	public final LongExpression dueDate;
	public final IntegerExpression milestoneId;
	public final IntegerExpression projectId;
	public final IntegerExpression stageId;
	public final CollectionExpression attachments;
	public final CollectionExpression tags;
	public final CollectionExpression removedAttachments;

	public TmStoryCriteria(Criteria criteria) {
		super(criteria);
		orgId = new IntegerExpression("orgId", this);
		// Added during construction, so every query is restricted before callers add their own
		// restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this);
		dueDate = new LongExpression("dueDate", this);
		milestoneId = new IntegerExpression("milestoneId", this);
		projectId = new IntegerExpression("projectId", this);
		stageId = new IntegerExpression("stageId", this);
		// Collection paths use the same ORM_ names as the TmStory PROP_ constants.
		attachments = new CollectionExpression("ORM_Attachments", this);
		tags = new CollectionExpression("ORM_Tags", this);
		removedAttachments = new CollectionExpression("ORM_RemovedAttachments", this);
	}

	public TmStoryCriteria(PersistentSession session) {
		this(session.createCriteria(TmStory.class));
	}

	public TmStoryCriteria() throws PersistentException {
		// Any PersistentException from obtaining the session propagates unwrapped.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TmTaskCriteria createTaskCriteria() {
		return new TmTaskCriteria(createCriteria("task"));
	}

	public TmAttachmentCriteria createAttachmentsCriteria() {
		// Joins the attachment list, so restrictions on the returned criteria select stories by
		// their attachments.
		return new TmAttachmentCriteria(createCriteria("ORM_Attachments"));
	}

	public TmStoryTagCriteria createTagsCriteria() {
		return new TmStoryTagCriteria(createCriteria("ORM_Tags"));
	}

	public TmAttachmentCriteria createRemovedAttachmentsCriteria() {
		// Same attachment criteria type as above, but joined through the removed-attachments list.
		return new TmAttachmentCriteria(createCriteria("ORM_RemovedAttachments"));
	}

	public TmStory uniqueTmStory() {
		// Hibernate's uniqueResult yields null on no match and throws if more than one story
		// matches.
		return (TmStory) super.uniqueResult();
	}

	public TmStory[] listTmStory() {
		java.util.List list = super.list();
		// An empty result becomes a zero-length array.
		return (TmStory[]) list.toArray(new TmStory[list.size()]);
	}
}
