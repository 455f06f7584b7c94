/*
 * Holds a session-independent criteria query over UxSprintMember and binds it to a session only
 * when results are requested. Both constructors create the same property expressions on the
 * underlying DetachedCriteria and restrict orgId to InstanceConfig's default organization id.
 * Every instance therefore starts filtered to that organization, and callers add further
 * restrictions through the public expression fields.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxSprintMemberDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	public final StringExpression modelId;
	
	public UxSprintMemberDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxSprintMember.class, com.vp.vpserver.server.model.UxSprintMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The eq restriction is added during construction, so callers cannot leave this filter
		// out.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and still adds the organization restriction to it.
	 */
	public UxSprintMemberDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxSprintMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
	}
	
	public UxSprintMember uniqueUxSprintMember(PersistentSession session) {
		return (UxSprintMember) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the detached query to the given session, runs it, and copies the matches into a typed
	 * array, which is empty when nothing matches.
	 */
	public UxSprintMember[] listUxSprintMember(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxSprintMember[]) list.toArray(new UxSprintMember[list.size()]);
	}
}
