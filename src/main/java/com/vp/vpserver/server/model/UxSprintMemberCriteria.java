/*
 * Builds session-bound criteria queries over UxSprintMember rows, restricted to the default
 * organization by the Criteria constructor that the other two constructors delegate to.
 * UxSprintCriteria also uses it for its member sub-criteria.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxSprintMemberCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression userInfoId;
	public final StringExpression modelId;
	
	public UxSprintMemberCriteria(Criteria criteria) {
		super(criteria);
		// Added before any caller condition, so this filter also reaches member joins opened from
		// a sprint query.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this);
		modelId = new StringExpression("modelId", this);
	}
	
	public UxSprintMemberCriteria(PersistentSession session) {
		this(session.createCriteria(UxSprintMember.class));
	}
	
	public UxSprintMemberCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxSprintMember uniqueUxSprintMember() {
		return (UxSprintMember) super.uniqueResult();
	}
	
	/**
	 * No matching rows gives an empty array, not null.
	 */
	public UxSprintMember[] listUxSprintMember() {
		List list = super.list();
		return (UxSprintMember[]) list.toArray(new UxSprintMember[list.size()]);
	}
}
