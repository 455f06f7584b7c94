/*
 * Hibernate detached criteria for PmSearchHistory. It can be built before a session exists and
 * later run against a supplied PersistentSession. Both constructors add the default-organization
 * restriction, so any query it produces covers only the instance's organization. The public
 * expression fields are bound to the wrapped DetachedCriteria, and further restrictions are added
 * through them.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmSearchHistoryDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final StringExpression words;
	public final LongExpression searchAt;
	public final IntegerExpression searchByUserId;
	
	public PmSearchHistoryDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmSearchHistory.class, com.vp.vpserver.server.model.PmSearchHistoryCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Calling eq on the expression adds the restriction at construction time, so callers never
		// need to filter by organization themselves.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		words = new StringExpression("words", this.getDetachedCriteria());
		searchAt = new LongExpression("searchAt", this.getDetachedCriteria());
		searchByUserId = new IntegerExpression("searchByUserId", this.getDetachedCriteria());
		
	}
	
	/**
	 * Wraps a caller-supplied DetachedCriteria and still adds the organization restriction, on top
	 * of whatever that criteria already contains.
	 */
	public PmSearchHistoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmSearchHistoryCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		words = new StringExpression("words", this.getDetachedCriteria());
		searchAt = new LongExpression("searchAt", this.getDetachedCriteria());
		searchByUserId = new IntegerExpression("searchByUserId", this.getDetachedCriteria());
		
	}
	
	/**
	 * Binds the detached criteria to the given session and asks Hibernate for a single result:
	 * null when nothing matches, and an exception when more than one row matches.
	 */
	public PmSearchHistory uniquePmSearchHistory(PersistentSession session) {
		return (PmSearchHistory) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the criteria to the session and copies the result list into an array sized to it, so
	 * no matches yield an empty array.
	 */
	public PmSearchHistory[] listPmSearchHistory(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmSearchHistory[]) list.toArray(new PmSearchHistory[list.size()]);
	}
}
