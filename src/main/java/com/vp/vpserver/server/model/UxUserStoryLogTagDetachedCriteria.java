/*
 * Builds a reusable, session-independent criteria for UxUserStoryLogTag that is restricted to the
 * default organization and exposes Id, orgId and tagId as typed expressions. Callers add
 * restrictions through those fields, then bind the criteria to a session to list rows or fetch
 * one.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

public class UxUserStoryLogTagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression tagId;
	
	public UxUserStoryLogTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUserStoryLogTag.class, com.vp.vpserver.server.model.UxUserStoryLogTagCriteria.class);
	
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Both constructors bind each expression to the wrapped detached criteria and add this
		// orgId equality. Every query built from this object is therefore limited to the default
		// organization, including one that wraps a caller-supplied DetachedCriteria.
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
	}
	
	public UxUserStoryLogTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryLogTagCriteria.class);
	
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
	}
	
	public UxUserStoryLogTag uniqueUxUserStoryLogTag(PersistentSession session) {
		return (UxUserStoryLogTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the stored criteria to the given session, lists the matches and copies them into a
	 * typed array, which is zero-length when nothing matches.
	 */
	public UxUserStoryLogTag[] listUxUserStoryLogTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxUserStoryLogTag[]) list.toArray(new UxUserStoryLogTag[list.size()]);
	}
}
