/*
 * Builds typed query conditions over stored log records, with one expression object per mapped
 * property of UxUserStoryLog, including the two association sets. Every instance starts with an
 * equality condition on the default organization id, so its results are limited to that
 * organization. Callers add conditions through the public expression fields, can join into tags or
 * members through sub-criteria, then run uniqueUxUserStoryLog or listUxUserStoryLog.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryLogCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression logBy;
	public final LongExpression logAt;
	public final StringExpression content;
	public final ShortExpression type;
	public final IntegerExpression useCaseStatementId;
	public final IntegerExpression useCaseId;
	public final IntegerExpression milestoneId;
	public final IntegerExpression sprintId;
	public final IntegerExpression fromUseCaseId;
	public final StringExpression fromContent;
	public final IntegerExpression fromMilestoneId;
	public final IntegerExpression referenceId;
	public final ShortExpression refType;
	public final StringExpression refContent;
	public final IntegerExpression estimationUserInfoId;
	public final IntegerExpression estimationFromUserInfoId;
	public final FloatExpression estimationDays;
	public final FloatExpression estimationOriginalDays;
	public final IntegerExpression contentId;
	public final IntegerExpression fromContentId;
	public final ShortExpression taggedValueType;
	public final IntegerExpression refContentId;
	public final CollectionExpression tags;
	public final CollectionExpression members;
	
	/**
	 * Each expression name must match the entity's property name exactly, with ORM_Tags and
	 * ORM_Members for the two sets.
	 */
	public UxUserStoryLogCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Adds the organization filter at construction, before the caller can add anything; the
		// entity constructor stamps the same id on new records, so new and queried records agree
		// on it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		logBy = new IntegerExpression("logBy", this);
		logAt = new LongExpression("logAt", this);
		content = new StringExpression("content", this);
		type = new ShortExpression("type", this);
		useCaseStatementId = new IntegerExpression("useCaseStatementId", this);
		useCaseId = new IntegerExpression("useCaseId", this);
		milestoneId = new IntegerExpression("milestoneId", this);
		sprintId = new IntegerExpression("sprintId", this);
		fromUseCaseId = new IntegerExpression("fromUseCaseId", this);
		fromContent = new StringExpression("fromContent", this);
		fromMilestoneId = new IntegerExpression("fromMilestoneId", this);
		referenceId = new IntegerExpression("referenceId", this);
		refType = new ShortExpression("refType", this);
		refContent = new StringExpression("refContent", this);
		estimationUserInfoId = new IntegerExpression("estimationUserInfoId", this);
		estimationFromUserInfoId = new IntegerExpression("estimationFromUserInfoId", this);
		estimationDays = new FloatExpression("estimationDays", this);
		estimationOriginalDays = new FloatExpression("estimationOriginalDays", this);
		contentId = new IntegerExpression("contentId", this);
		fromContentId = new IntegerExpression("fromContentId", this);
		taggedValueType = new ShortExpression("taggedValueType", this);
		refContentId = new IntegerExpression("refContentId", this);
		tags = new CollectionExpression("ORM_Tags", this);
		members = new CollectionExpression("ORM_Members", this);
	}
	
	/**
	 * Opens a criteria rooted at UxUserStoryLog in the given session and delegates to the Criteria
	 * constructor.
	 */
	public UxUserStoryLogCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryLog.class));
	}
	
	/**
	 * Takes the session from the shared VPServerDesignPersistentManager instance; a failure to
	 * obtain it surfaces as PersistentException.
	 */
	public UxUserStoryLogCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Creates a sub-criteria along the ORM_Tags association, so conditions set on the returned
	 * object constrain the tags joined to each log.
	 */
	public UxUserStoryLogTagCriteria createTagsCriteria() {
		return new UxUserStoryLogTagCriteria(createCriteria("ORM_Tags"));
	}
	
	/**
	 * Same as createTagsCriteria, but along ORM_Members.
	 */
	public UxUserStoryLogMemberCriteria createMembersCriteria() {
		return new UxUserStoryLogMemberCriteria(createCriteria("ORM_Members"));
	}
	
	/**
	 * Casts the single result to UxUserStoryLog; meant for conditions that match at most one
	 * record, such as an Id equality.
	 */
	public UxUserStoryLog uniqueUxUserStoryLog() {
		return (UxUserStoryLog) super.uniqueResult();
	}
	
	/**
	 * Copies the result list into a typed array sized to the list, so a query with no match gives
	 * a zero-length array.
	 */
	public UxUserStoryLog[] listUxUserStoryLog() {
		java.util.List list = super.list();
		return (UxUserStoryLog[]) list.toArray(new UxUserStoryLog[list.size()]);
	}
}
