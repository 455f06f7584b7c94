/*
 * Hibernate criteria for TmStoryTag with Id, tagId and orgId expressions. Every construction path
 * ends in the Criteria constructor, which restricts results to the default organization.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmStoryTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final IntegerExpression orgId;
	
	public TmStoryTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		tagId = new IntegerExpression("tagId", this);
		orgId = new IntegerExpression("orgId", this);
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmStoryTagCriteria(PersistentSession session) {
		this(session.createCriteria(TmStoryTag.class));
	}
	
	/**
	 * Takes the current session from VPServerDesignPersistentManager, then chains through the
	 * session constructor.
	 */
	public TmStoryTagCriteria() throws PersistentException {
		this(com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmStoryTag uniqueTmStoryTag() {
		return (TmStoryTag) super.uniqueResult();
	}
	
	public TmStoryTag[] listTmStoryTag() {
		java.util.List list = super.list();
		// The array is sized to the list, so toArray fills it directly.
		return (TmStoryTag[]) list.toArray(new TmStoryTag[list.size()]);
	}
}
