/*
 * Builds detached criteria over UxUserStoryTag that start out limited to the default organization.
 * Id, orgId and tagId are exposed as integer expressions callers can add conditions to, and the
 * criteria run in a given session as a single result or an array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxUserStoryTagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression tagId;
	
	/**
	 * The orgId restriction is added in the constructor, so every instance is scoped to the
	 * default organization before any caller condition is added.
	 */
	public UxUserStoryTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUserStoryTag.class, com.vp.vpserver.server.model.UxUserStoryTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// filter by organization
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and adds the same orgId restriction on top of whatever
	 * conditions it already carries.
	 */
	public UxUserStoryTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// filter by organization
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
	}
	
	/**
	 * Meant for conditions that match at most one row; returns null when none match.
	 */
	public com.vp.vpserver.server.model.UxUserStoryTag uniqueUxUserStoryTag(PersistentSession session) {
		return (com.vp.vpserver.server.model.UxUserStoryTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Copies the raw result list into a UxUserStoryTag array of exactly its size.
	 */
	public com.vp.vpserver.server.model.UxUserStoryTag[] listUxUserStoryTag(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.UxUserStoryTag[]) list.toArray(new com.vp.vpserver.server.model.UxUserStoryTag[list.size()]);
	}
}
