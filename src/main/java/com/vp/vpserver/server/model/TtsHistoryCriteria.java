/*
 * Session-bound query builder for TtsHistory, with one typed expression per property for adding
 * restrictions. The no-argument constructor takes the current session from
 * VPServerDesignPersistentManager, that session creates a Criteria on TtsHistory, and the Criteria
 * constructor then restricts orgId to the default organization, so results are scoped to it.
 * uniqueTtsHistory and listTtsHistory run the built query.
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

public class TtsHistoryCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression content;
	public final LongExpression createdAt;
	public final IntegerExpression wordCount;
	
	public TtsHistoryCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
        // Added before any caller restriction, so even an otherwise unrestricted criteria returns
        // only rows of the default organization.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
		content = new StringExpression("content", this);
		createdAt = new LongExpression("createdAt", this);
		wordCount = new IntegerExpression("wordCount", this);
	}
	
	public TtsHistoryCriteria(PersistentSession session) {
		this(session.createCriteria(TtsHistory.class));
	}
	
	public TtsHistoryCriteria() throws PersistentException {
		this(com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TtsHistory uniqueTtsHistory() {
		// Casts Hibernate's uniqueResult; null when nothing matches, and an exception when more
		// than one row matches.
		return (TtsHistory) super.uniqueResult();
	}
	
	public TtsHistory[] listTtsHistory() {
		// Converts the result list to a typed array; no matches gives a zero-length array.
		List list = super.list();
		return (TtsHistory[]) list.toArray(new TtsHistory[list.size()]);
	}
}
