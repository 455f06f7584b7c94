/*
 * Session-bound query over UxUserStoryTag rows that always restricts orgId to the default
 * organization. The no-argument constructor takes the shared session, the session constructor
 * creates a Hibernate Criteria for UxUserStoryTag, and the Criteria constructor wires up the
 * expressions, so every path ends in the same setup. Hibernate's uniqueResult yields null for no
 * match and throws if several tags match.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxUserStoryTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression tagId;
	
	public UxUserStoryTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this);
	}
	
	public UxUserStoryTagCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryTag.class));
	}
	
	public UxUserStoryTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUserStoryTag uniqueUxUserStoryTag() {
		return (UxUserStoryTag) super.uniqueResult();
	}
	
	public UxUserStoryTag[] listUxUserStoryTag() {
		List list = super.list();
		return (UxUserStoryTag[]) list.toArray(new UxUserStoryTag[list.size()]);
	}
}
