/*
 * A typed Hibernate criteria query for PmSearchHistory. The constructors chain: the no-argument
 * one gets the current session from VPServerDesignPersistentManager, the session one creates a
 * Criteria for PmSearchHistory, and the Criteria one builds the property expressions. Callers then
 * add restrictions through the public fields and run uniquePmSearchHistory or listPmSearchHistory.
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

public class PmSearchHistoryCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	
	public final StringExpression words;
	public final LongExpression searchAt;
	public final IntegerExpression searchByUserId;

	public PmSearchHistoryCriteria(Criteria criteria) {
		super(criteria);
		
		id = new IntegerExpression("id", this);
		orgId = new IntegerExpression("orgId", this);
		// Added in the constructor that all other constructors reach, so every instance is limited
		// to the default organization before any caller restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		words = new StringExpression("words", this);
		searchAt = new LongExpression("searchAt", this);
		searchByUserId = new IntegerExpression("searchByUserId", this);
	}
	
	public PmSearchHistoryCriteria(PersistentSession persistentSession) {
		this(persistentSession.createCriteria(PmSearchHistory.class));
	}
	
	/**
	 * Throws PersistentException if the manager or its session cannot be obtained.
	 */
	public PmSearchHistoryCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Returns null when nothing matches; Hibernate's uniqueResult throws when more than one row
	 * matches.
	 */
	public PmSearchHistory uniquePmSearchHistory() {
		return (PmSearchHistory) super.uniqueResult();
	}
	
	/**
	 * No matches gives a zero-length array, not null.
	 */
	public PmSearchHistory[] listPmSearchHistory() {
		List list = super.list();
		return (PmSearchHistory[]) list.toArray(new PmSearchHistory[list.size()]);
	}
}
