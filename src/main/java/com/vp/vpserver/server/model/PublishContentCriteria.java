/*
 * Session-bound criteria for querying PublishContent rows, always starting with orgId restricted
 * to the default organization id. The constructors chain from no argument, to the manager's
 * current session, to a Criteria created for PublishContent, and only the last of these sets up
 * the expressions. uniquePublishContent and listPublishContent run the query and cast its results.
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

public class PublishContentCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression assetId;
	public final LongExpression publishedAt;
	public final StringExpression urlSlug;
	
	public PublishContentCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// This is set in the constructor that every other constructor delegates to, so no instance
		// is built without the organization filter.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		assetId = new StringExpression("assetId", this);
		publishedAt = new LongExpression("publishedAt", this);
		urlSlug = new StringExpression("urlSlug", this);
	}
	
	public PublishContentCriteria(PersistentSession session) {
		this(session.createCriteria(PublishContent.class));
	}
	
	/**
	 * Fetching the session can fail, hence the declared PersistentException; the other two
	 * constructors do not declare it.
	 */
	public PublishContentCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PublishContent uniquePublishContent() {
		return (PublishContent) super.uniqueResult();
	}
	
	/**
	 * Copies the result list into an array of the same size; no matches give an empty array.
	 */
	public PublishContent[] listPublishContent() {
		List list = super.list();
		return (PublishContent[]) list.toArray(new PublishContent[list.size()]);
	}
}
