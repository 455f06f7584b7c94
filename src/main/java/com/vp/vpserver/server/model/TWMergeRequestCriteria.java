/*
 * Session-bound query builder for TWMergeRequest rows. Its typed expression fields add
 * restrictions on each property, and results come back as a single row or an array. All three
 * constructors end in the Criteria one, which restricts orgId to the default organization, so
 * every query built here sees only that organization's rows.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWMergeRequestCriteria extends AbstractORMCriteria {
	/**
	 * orgId is usable here because instance field initializers run right after super(aCriteria)
	 * returns and before this line.
	 */
	public TWMergeRequestCriteria(Criteria aCriteria) {
		super(aCriteria);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TWMergeRequestCriteria(PersistentSession aSession) {
		this(aSession.createCriteria(TWMergeRequest.class));
	}
	
	/**
	 * Uses the persistent manager's current session; obtaining it may throw PersistentException.
	 */
	public TWMergeRequestCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Each expression is bound to this criteria, so calling a method such as eq on it adds a
	 * restriction to this query, as the constructor does with orgId.
	 */
	public final IntegerExpression id = new IntegerExpression("id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression rev = new IntegerExpression("rev", this);
	public final StringExpression reportId = new StringExpression("reportId", this);
	public final IntegerExpression requestUserId = new IntegerExpression("requestUserId", this);
	public final StringExpression requestDescription = new StringExpression("requestDescription", this);
	public final LongExpression requestAt = new LongExpression("requestAt", this);
	public final ShortExpression requestStatus = new ShortExpression("requestStatus", this);
	public final IntegerExpression responseUserId = new IntegerExpression("responseUserId", this);
	public final StringExpression responseDescription = new StringExpression("responseDescription", this);
	public final StringExpression requestObjective = new StringExpression("requestObjective", this);
	public final StringExpression branchTwId = new StringExpression("branchTwId", this);
	public final LongExpression responseAt = new LongExpression("responseAt", this);
	
	/**
	 * Returns null when nothing matches; under Hibernate's uniqueResult, more than one match
	 * throws instead.
	 */
	public TWMergeRequest uniqueTWMergeRequest() {
		return (TWMergeRequest) super.uniqueResult();
	}
	
	/**
	 * Copies the result list into a typed array, so no match gives a zero-length array.
	 */
	public TWMergeRequest[] listTWMergeRequest() {
		java.util.List list = super.list();
		return (TWMergeRequest[]) list.toArray(new TWMergeRequest[list.size()]);
	}
}
