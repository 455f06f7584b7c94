/*
 * Builds Hibernate criteria over UxUserStoryLog that are independent of any session. Each public
 * field is a typed expression bound to one mapped property of the shared DetachedCriteria, so
 * restrictions that callers add through different fields pile up on that one criteria. Both
 * constructors add an orgId test for the default organization, so every query built here is
 * limited to that organization. The tags and members collections can be narrowed through join
 * subcriteria. The finished criteria runs against a session supplied at execution time and returns
 * either one record or an array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryLogDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each string passed to an expression is the property name the criteria restricts on, so it
	 * must match the mapping rather than the Java field name.
	 */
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
	/**
	 * The two collection expressions bind to the mapped names ORM_Tags and ORM_Members, which the
	 * subcriteria methods below must use as well.
	 */
	public final CollectionExpression tags;
	public final CollectionExpression members;
	
	/**
	 * Starts a fresh detached criteria rooted at UxUserStoryLog and binds every property
	 * expression to it.
	 */
	public UxUserStoryLogDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUserStoryLog.class, com.vp.vpserver.server.model.UxUserStoryLogCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Because this restriction is added at construction, every query from this object already
		// carries the organization filter, and callers never repeat it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		logBy = new IntegerExpression("logBy", this.getDetachedCriteria());
		logAt = new LongExpression("logAt", this.getDetachedCriteria());
		content = new StringExpression("content", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		useCaseStatementId = new IntegerExpression("useCaseStatementId", this.getDetachedCriteria());
		useCaseId = new IntegerExpression("useCaseId", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		sprintId = new IntegerExpression("sprintId", this.getDetachedCriteria());
		fromUseCaseId = new IntegerExpression("fromUseCaseId", this.getDetachedCriteria());
		fromContent = new StringExpression("fromContent", this.getDetachedCriteria());
		fromMilestoneId = new IntegerExpression("fromMilestoneId", this.getDetachedCriteria());
		referenceId = new IntegerExpression("referenceId", this.getDetachedCriteria());
		refType = new ShortExpression("refType", this.getDetachedCriteria());
		refContent = new StringExpression("refContent", this.getDetachedCriteria());
		estimationUserInfoId = new IntegerExpression("estimationUserInfoId", this.getDetachedCriteria());
		estimationFromUserInfoId = new IntegerExpression("estimationFromUserInfoId", this.getDetachedCriteria());
		estimationDays = new FloatExpression("estimationDays", this.getDetachedCriteria());
		estimationOriginalDays = new FloatExpression("estimationOriginalDays", this.getDetachedCriteria());
		contentId = new IntegerExpression("contentId", this.getDetachedCriteria());
		fromContentId = new IntegerExpression("fromContentId", this.getDetachedCriteria());
		taggedValueType = new ShortExpression("taggedValueType", this.getDetachedCriteria());
		refContentId = new IntegerExpression("refContentId", this.getDetachedCriteria());
		tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
		members = new CollectionExpression("ORM_Members", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria supplied by the caller and adds the same organization filter and
	 * property bindings to it.
	 */
	public UxUserStoryLogDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryLogCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		logBy = new IntegerExpression("logBy", this.getDetachedCriteria());
		logAt = new LongExpression("logAt", this.getDetachedCriteria());
		content = new StringExpression("content", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		useCaseStatementId = new IntegerExpression("useCaseStatementId", this.getDetachedCriteria());
		useCaseId = new IntegerExpression("useCaseId", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		sprintId = new IntegerExpression("sprintId", this.getDetachedCriteria());
		fromUseCaseId = new IntegerExpression("fromUseCaseId", this.getDetachedCriteria());
		fromContent = new StringExpression("fromContent", this.getDetachedCriteria());
		fromMilestoneId = new IntegerExpression("fromMilestoneId", this.getDetachedCriteria());
		referenceId = new IntegerExpression("referenceId", this.getDetachedCriteria());
		refType = new ShortExpression("refType", this.getDetachedCriteria());
		refContent = new StringExpression("refContent", this.getDetachedCriteria());
		estimationUserInfoId = new IntegerExpression("estimationUserInfoId", this.getDetachedCriteria());
		estimationFromUserInfoId = new IntegerExpression("estimationFromUserInfoId", this.getDetachedCriteria());
		estimationDays = new FloatExpression("estimationDays", this.getDetachedCriteria());
		estimationOriginalDays = new FloatExpression("estimationOriginalDays", this.getDetachedCriteria());
		contentId = new IntegerExpression("contentId", this.getDetachedCriteria());
		fromContentId = new IntegerExpression("fromContentId", this.getDetachedCriteria());
		taggedValueType = new ShortExpression("taggedValueType", this.getDetachedCriteria());
		refContentId = new IntegerExpression("refContentId", this.getDetachedCriteria());
		tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
		members = new CollectionExpression("ORM_Members", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a subcriteria on the ORM_Tags association and wraps it. Restrictions placed on the
	 * returned object filter UxUserStoryLog rows by their tags, together with the restrictions on
	 * this object.
	 */
	public UxUserStoryLogTagDetachedCriteria createTagsCriteria() {
		return new UxUserStoryLogTagDetachedCriteria(createCriteria("ORM_Tags"));
	}
	
	/**
	 * Opens a subcriteria on the ORM_Members association in the same way, so restrictions on
	 * member rows narrow the parent records.
	 */
	public UxUserStoryLogMemberDetachedCriteria createMembersCriteria() {
		return new UxUserStoryLogMemberDetachedCriteria(createCriteria("ORM_Members"));
	}
	
	/**
	 * Binds this criteria to the given session, runs it for a single result and casts that result
	 * to UxUserStoryLog.
	 */
	public UxUserStoryLog uniqueUxUserStoryLog(PersistentSession session) {
		return (UxUserStoryLog) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds this criteria to the given session and returns every match as a typed array, which is
	 * empty when nothing matches.
	 */
	public UxUserStoryLog[] listUxUserStoryLog(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxUserStoryLog[]) list.toArray(new UxUserStoryLog[list.size()]);
	}
}
