/*
 * Builds a Hibernate DetachedCriteria over UxUserStoryLogMember that is limited to the default
 * organization and can later be run against any PersistentSession. The IntegerExpression fields
 * let callers restrict the Id, orgId and userInfoId properties. Both constructors set the
 * organization equality before returning, and the two run methods bind the criteria to the given
 * session and cast the result.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxUserStoryLogMemberDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	
	public UxUserStoryLogMemberDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUserStoryLogMember.class, com.vp.vpserver.server.model.UxUserStoryLogMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added during construction, so callers never have to set
		// it themselves.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria supplied by the caller and still adds the default-organization
	 * equality to it.
	 */
	public UxUserStoryLogMemberDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryLogMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate's uniqueResult returns null when no row matches and throws when more than one
	 * does.
	 */
	public UxUserStoryLogMember uniqueUxUserStoryLogMember(PersistentSession session) {
		return (UxUserStoryLogMember) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * No match gives an empty array, not null.
	 */
	public UxUserStoryLogMember[] listUxUserStoryLogMember(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxUserStoryLogMember[]) list.toArray(new UxUserStoryLogMember[list.size()]);
	}
}
