/*
 * Builds a Hibernate criteria query over draft comments, with one typed expression per mapped
 * property. Every constructor chains down to the Criteria one, which adds the default-organization
 * filter, so each query starts scoped to that organization. Results come back as a single entity
 * or as a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskDraftCommentCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression userInfoId = new IntegerExpression("userInfoId", this);
	public final IntegerExpression taskId = new IntegerExpression("taskId", this);
	public final StringExpression content = new StringExpression("content", this);
	public final LongExpression savedAt = new LongExpression("savedAt", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression lastReadStoryId;
	/**
	 * Field initializers have already run when orgId.eq is called, so orgId exists. Restrictions a
	 * caller adds later go onto the same criteria as this filter.
	 */
	public TmTaskDraftCommentCriteria(Criteria criteria) {
		super(criteria);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastReadStoryId = new IntegerExpression("lastReadStoryId", this);
	}
	
	public TmTaskDraftCommentCriteria(PersistentSession session) {
		this(session.createCriteria(TmTaskDraftComment.class));
	}
	
	/**
	 * Takes the session from the shared persistence manager, so this constructor can throw
	 * PersistentException.
	 */
	public TmTaskDraftCommentCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmTaskDraftComment uniqueTmTaskDraftComment() {
		return (TmTaskDraftComment) super.uniqueResult();
	}
	
	public TmTaskDraftComment[] listTmTaskDraftComment() {
		List list = super.list();
		return (TmTaskDraftComment[]) list.toArray(new TmTaskDraftComment[list.size()]);
	}
}
