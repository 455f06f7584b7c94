/*
 * Queries UxUserStoryLogMember records through a Hibernate Criteria that is limited to the default
 * organization from the start. The no-argument constructor takes the manager's session, and the
 * session constructor creates the Criteria for UxUserStoryLogMember. The Criteria constructor
 * binds the property expressions and adds the orgId filter. Results come back as one record or as
 * a typed array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxUserStoryLogMemberCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	
	public UxUserStoryLogMemberCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this);
	}
	
	public UxUserStoryLogMemberCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryLogMember.class));
	}
	
	public UxUserStoryLogMemberCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUserStoryLogMember uniqueUxUserStoryLogMember() {
		return (UxUserStoryLogMember) super.uniqueResult();
	}
	
	public UxUserStoryLogMember[] listUxUserStoryLogMember() {
		java.util.List list = super.list();
		return (UxUserStoryLogMember[]) list.toArray(new UxUserStoryLogMember[list.size()]);
	}
}
