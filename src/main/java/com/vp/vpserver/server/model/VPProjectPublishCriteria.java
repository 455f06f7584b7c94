/*
 * Session-bound query builder for VPProjectPublish rows. The no-argument constructor takes the
 * session from VPServerDesignPersistentManager, and the session constructor creates a Criteria for
 * VPProjectPublish. The Criteria constructor then builds one expression per property and restricts
 * orgId to the default organization. Conditions added through the public fields are combined with
 * that restriction when listVPProjectPublish or uniqueVPProjectPublish runs the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPProjectPublishCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	public final StringExpression urlSlug;
	public final StringExpression projectTwId;
	public final ShortExpression accessType;
	public final StringExpression publishId;
	public final StringExpression branchTwId;
	public final BooleanExpression isLocked;
	public final LongExpression publishDate;
	
	public VPProjectPublishCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Added during construction, so every instance starts out limited to the current
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this);
		urlSlug = new StringExpression("urlSlug", this);
		projectTwId = new StringExpression("projectTwId", this);
		accessType = new ShortExpression("accessType", this);
		publishId = new StringExpression("publishId", this);
		branchTwId = new StringExpression("branchTwId", this);
		isLocked = new BooleanExpression("isLocked", this);
		publishDate = new LongExpression("publishDate", this);
	}
	
	public VPProjectPublishCriteria(PersistentSession session) {
		this(session.createCriteria(VPProjectPublish.class));
	}
	
	/**
	 * Throws PersistentException if the manager cannot supply a session.
	 */
	public VPProjectPublishCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPProjectPublish uniqueVPProjectPublish() {
		return (VPProjectPublish) super.uniqueResult();
	}
	
	public VPProjectPublish[] listVPProjectPublish() {
		List list = super.list();
		// An empty result gives a zero-length array rather than null.
		return (VPProjectPublish[]) list.toArray(new VPProjectPublish[list.size()]);
	}
}
