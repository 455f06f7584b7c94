/*
 * Describes a draft-comment query without a session, so it can be built ahead of time and run
 * later against a PersistentSession. Both constructors add the default-organization filter, and
 * the property expressions write into the underlying DetachedCriteria.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskDraftCommentDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	public final IntegerExpression taskId = new IntegerExpression("taskId", this.getDetachedCriteria());
	public final StringExpression content = new StringExpression("content", this.getDetachedCriteria());
	public final LongExpression savedAt = new LongExpression("savedAt", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final IntegerExpression lastReadStoryId;
	public TmTaskDraftCommentDetachedCriteria() {
		// Field initializers run after this super call, so getDetachedCriteria already returns the
		// base's criteria when the expressions bind to it.
		super(com.vp.vpserver.server.model.TmTaskDraftComment.class, com.vp.vpserver.server.model.TmTaskDraftCommentCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastReadStoryId = new IntegerExpression("lastReadStoryId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a given DetachedCriteria and adds the organization filter on top of whatever
	 * restrictions it already holds.
	 */
	public TmTaskDraftCommentDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmTaskDraftCommentCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastReadStoryId = new IntegerExpression("lastReadStoryId", this.getDetachedCriteria());
	}
	
	/**
	 * Each call binds a new executable criteria to the given session, so one detached object can
	 * run in several sessions.
	 */
	public TmTaskDraftComment uniqueTmTaskDraftComment(PersistentSession session) {
		return (TmTaskDraftComment) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmTaskDraftComment[] listTmTaskDraftComment(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmTaskDraftComment[]) list.toArray(new TmTaskDraftComment[list.size()]);
	}
}
